/*
 * Builds the JSON models behind an access-policy admin screen and stores policies, their
 * conditions, criteria, user-group links and resource-group links through PersistenceHandler. A
 * policy row carries POLICY_STATUS 0, 1 or 2. New or edited conditions are written with
 * ISPOLICYSAVED and ISPOLICYAPPROVED false. addAccessPolicy or editAccessPolicy then marks them
 * saved, records the chosen approvers and mails each of them. approveAccessPolicy or
 * rejectAccessPolicy settles the policy and clears the approver list. Before a saved condition is
 * overwritten, its live rows are copied into the _Temp tables, so the restore methods can put them
 * back when changes are rejected or left unsaved.
 */
package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only static methods and one shared scheduler; there is no per-instance state, so every call
 * reads and writes the database directly and each public method stands on its own.
 */
public class AccessPolicyUtil {

    private static Logger logger = Logger.getLogger(AccessPolicyUtil.class.getName());
    /**
     * A pool of ten threads shared by addAccessPolicy and editAccessPolicy. Each approver mail is
     * queued on it with a one-second delay, so the request returns without waiting for mail
     * delivery.
     */
    static final ScheduledExecutorService SCHEDULER =
        Executors.newScheduledThreadPool(10);


    /**
     * Lists every user whose role includes the AccessPolicy_Authorize feature role, keyed by user
     * id as a string, with the second element of that user's string array as the value. The
     * requesting user is removed first, so a policy owner is never offered as their own approver;
     * approveAccessPolicy also refuses the owner. Example: if users 7 and 9 hold the role and
     * userId is 7, the result has only the key "9".
     */
    public static JSONObject getAccessPolicyApproverJson(final Long userId)throws Exception {

        final JSONObject accessPolicyApproverJson = new JSONObject();
        final Map<Long, String[]> accessPolicyAdmins = PMPUserUtil.getUsersContainingFeatureRole(Roles.FeatureRole.get("AccessPolicy_Authorize").roleName, false, true);
        // Map.remove is a no-op when the id is not among the role holders, so a caller without the
        // role gets the full list.
        accessPolicyAdmins.remove(userId);
        new JSONArray();
        new JSONObject();

        for (final Map.Entry<Long, String[]> tech : accessPolicyAdmins.entrySet()) {

            // Each value array must hold at least two entries, because index 1 is read for every
            // user in the map.
            accessPolicyApproverJson.put(String.valueOf(tech.getKey()), tech
                .getValue()[1]);

        }

        return accessPolicyApproverJson;

    }

    /**
     * Produces the blank model for the "add condition" form. It holds every custom password rule
     * name, every user group, the existing condition templates, and every access-type box ticked.
     * The trust sliders get defaults of 50 for a single threshold and 50 to 60 for a range, and
     * the criteria expression joins four terms. IsEditPage is the string "false", while the edit
     * models set it to the string "true" and also add a boolean IsEdit.
     */
    public static JSONObject getAccessPolicyConditionModelJson()throws Exception {

        final JSONObject accessPolicyCoditionModelJson = new JSONObject();
        final JSONObject userGroupSelectJson = new JSONObject();
        final JSONArray passwordPolicySelectArray= new JSONArray();
        final ArrayList ruleName = PersistenceHandler.getCustomRuleName();
        final JSONArray templates = getPredefinedTemplates();
        // getAllUserGroupsIds maps group name to id; the loop below turns this around into
        // id-string to name, which is the shape the form's group picker expects.
        final HashMap<String, Long> allGroupIds = AccessControlUtils.getAllUserGroupsIds(0L);

        new JSONObject();

        for (final Map.Entry<String, Long> usergroup : allGroupIds.entrySet()) {

            userGroupSelectJson.put(String.valueOf(usergroup.getValue()), usergroup.getKey());

        }
        // Each rule name becomes an object of the form {"rulename": name} with no "selected" key.
        // The edit models add "selected": true to the stored rule.
        for(final Object rulname : ruleName) {
            final JSONObject passPolicyName = new JSONObject();

            passPolicyName.put("rulename",rulname.toString());

            passwordPolicySelectArray.put(passPolicyName);
        }

        accessPolicyCoditionModelJson.put("PasswordPolicy", passwordPolicySelectArray);
        accessPolicyCoditionModelJson.put("userGroup", userGroupSelectJson);
        accessPolicyCoditionModelJson.put("ConditionTemplate", templates);
        accessPolicyCoditionModelJson.put("isrdp", true);
        accessPolicyCoditionModelJson.put("isremoteapp", true);
        accessPolicyCoditionModelJson.put("isssh", true);
        accessPolicyCoditionModelJson.put("ispassreset", true);
        accessPolicyCoditionModelJson.put("issql", true);
        accessPolicyCoditionModelJson.put("isprivilegeelev", true);
        accessPolicyCoditionModelJson.put("islandingserver", true);
        accessPolicyCoditionModelJson.put("isSSPELin", true);
        accessPolicyCoditionModelJson.put("isSSPEWin", true);
        accessPolicyCoditionModelJson.put("isaction1", true);
        accessPolicyCoditionModelJson.put("isalluser", true);
        // These are the same 50, 50 and 60 figures that the edit models put into whichever trust
        // fields the stored criteria type does not use, so an unused slider keeps the same default
        // in both forms.
        accessPolicyCoditionModelJson.put("NetworkTrustValue",50);
        accessPolicyCoditionModelJson.put("NetworkTrustValue1",50);
        accessPolicyCoditionModelJson.put("NetworkTrustValue2",60);
        accessPolicyCoditionModelJson.put("UserTrustValue",50);
        accessPolicyCoditionModelJson.put("UserTrustValue1",50);
        accessPolicyCoditionModelJson.put("UserTrustValue2",60);
        accessPolicyCoditionModelJson.put("DeviceTrustValue",50);
        accessPolicyCoditionModelJson.put("DeviceTrustValue1",50);
        accessPolicyCoditionModelJson.put("DeviceTrustValue2",60);
        accessPolicyCoditionModelJson.put("isusrGrpDis", true);
        accessPolicyCoditionModelJson.put("IsEditPage", "false");
        // Four terms, the same count as the four criteria entries (IDs 1 to 4) that
        // constructCriteriaJSON always writes for a condition.
        accessPolicyCoditionModelJson.put("CriteriaExpersion","C1 and C2 and C3 and C4");


        return accessPolicyCoditionModelJson;

    }

    /**
     * Builds the picker shown when an account's resource belongs to groups that carry different
     * policies. It finds the groups holding the account's resource and joins them to their policy
     * mappings. It lists every policy found and marks as selected the one now mapped to the
     * account itself. Example: the resource is in groups 10 and 11, which map to policies 3 and 4,
     * and the account is mapped to 4. The result is two entries with only policy 4 selected. An
     * unmapped account yields 0 from getAccountMappedPolicyId, so nothing is selected.
     */
    public static JSONObject getAccessPolicyConflictModel(Long accountId)throws Exception {

        final JSONObject accessPolicyConflictModelJson = new JSONObject();
        JSONArray accessPolicySelectArray= new JSONArray();
        ArrayList<Long> resgrpList  = getAccountBelongResourceGroupId(accountId);
        String accName = PMPUtils.getAccountName(accountId);
        Long resourceId = PMPNotificationUtils.getResourceId(accountId);
        String resourceName = PersistenceHandler.getResourceName(resourceId);
        Long accessPolicyId = getAccountMappedPolicyId(accountId);
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("PTRX_AccessPolicy"));
        Column column= new Column("PTRX_AccessPolicy","POLICY_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("PTRX_AccessPolicy","POLICY_NAME");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_AccessPolicy_ResourceGroup_Mapping","GROUPID");
        queryImpl.addSelectColumn(column);
        // An inner join, so only policies that have at least one resource-group mapping can
        // appear; policies assigned straight to accounts are not listed here.
        Join join   = new Join("PTRX_AccessPolicy","Ptrx_AccessPolicy_ResourceGroup_Mapping",new String[] {"POLICY_ID"}, new String[] {"POLICY_ID"}, Join.INNER_JOIN);
        queryImpl.addJoin(join);
        Criteria criteria= new Criteria(new Column("Ptrx_AccessPolicy_ResourceGroup_Mapping","GROUPID"),resgrpList.toArray(),8);
        queryImpl.setCriteria(criteria);
        DataObject resgrpDO  = (DataObject)PersistenceHandler.persistence.get(queryImpl);
        // Rows are read from the PTRX_AccessPolicy side of the joined result, so each entry
        // carries only the policy id and name, not the group through which it was found.
        Iterator iter = resgrpDO.getRows("PTRX_AccessPolicy");
        while(iter.hasNext()) {
            Row resgrpRw  = (Row)iter.next();
            final JSONObject accessPolicyList = new JSONObject();
            boolean selectedPolicy = false;

            accessPolicyList.put("policyName", (String)resgrpRw.get("POLICY_NAME"));
            accessPolicyList.put("policyId", (Long)resgrpRw.get("POLICY_ID"));
            // accessPolicyId is never null here because getAccountMappedPolicyId starts from 0L;
            // comparing with equals avoids unboxing the row value.
            if(accessPolicyId.equals((Long)resgrpRw.get("POLICY_ID"))) {
                selectedPolicy = true;
            }
            accessPolicyList.put("selected", selectedPolicy);
            accessPolicySelectArray.put(accessPolicyList);
        }

        accessPolicyConflictModelJson.put("accountName", accName);
        accessPolicyConflictModelJson.put("resourceName", resourceName);
        accessPolicyConflictModelJson.put("accountId", accountId);
        accessPolicyConflictModelJson.put("resourceId", resourceId);
        accessPolicyConflictModelJson.put("associatedPolicy", accessPolicySelectArray);

        return accessPolicyConflictModelJson;

    }

    /**
     * Returns the resource-group ids whose members include the resource that owns the given
     * account. It joins Ptrx_ResourceGroupMembers to Ptrx_Account on RESOURCEID and filters on the
     * account id. The list is empty when the resource is in no group. The raw ArrayList return
     * type holds only Long values.
     */
    public static ArrayList getAccountBelongResourceGroupId(Long accountId)throws Exception {
        ArrayList<Long> resgrpList  = new ArrayList<>();
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceGroupMembers"));
        Column column= new Column("Ptrx_ResourceGroupMembers","GROUPID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_ResourceGroupMembers","RESOURCEID");
        queryImpl.addSelectColumn(column);
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_ResourceGroupMembers","USERID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_Account","ACCOUNTID");
        queryImpl.addSelectColumn(column);
        Join join   = new Join("Ptrx_ResourceGroupMembers","Ptrx_Account",new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"}, Join.INNER_JOIN);
        queryImpl.addJoin(join);
        Criteria criteria= new Criteria(new Column("Ptrx_Account","ACCOUNTID"),accountId,Criteria.EQUAL);
        queryImpl.setCriteria(criteria);
        DataObject resgrpDO  = (DataObject)PersistenceHandler.persistence.get(queryImpl);
        // One id is added per membership row, so the list follows the rows the query returns for
        // the account's resource.
        Iterator iter = resgrpDO.getRows("Ptrx_ResourceGroupMembers");
        while(iter.hasNext()) {
            Row resgrpRw  = (Row)iter.next();
            resgrpList.add((Long)resgrpRw.get("GROUPID"));
        }

        return resgrpList;
    }

    /**
     * Fills the policy header part of the edit form: name, description, id, and both edit flags.
     * When no policy row matches the id, an empty object is returned rather than an error.
     * getViewAccessPolicyModelJson relies on that when it nests this model.
     */
    public static JSONObject getEditAccessPolicyModelJson(Long policyId)throws Exception {

        final JSONObject accessPolicyEditModelJson = new JSONObject();
        DataObject policyObj=PersistenceHandler.getObjects("PTRX_AccessPolicy", "POLICY_ID", policyId);


        if(policyObj.containsTable("PTRX_AccessPolicy")){
            Row policyRow  = policyObj.getRow("PTRX_AccessPolicy");
            accessPolicyEditModelJson.put("policyName",policyRow.get("POLICY_NAME"));
            accessPolicyEditModelJson.put("policyDesc",policyRow.get("POLICY_DESC"));
            accessPolicyEditModelJson.put("policyId",policyRow.get("POLICY_ID"));
            accessPolicyEditModelJson.put("IsEdit",true);
            accessPolicyEditModelJson.put("IsEditPage", "true");

        }

        return accessPolicyEditModelJson;

    }


    /**
     * Returns the policy mapped to a resource group, or 0 when the group has none.
     * addGrpAccesspolicy deletes before it inserts, so writes through that path leave at most one
     * mapping row per group. getRow then returns that row.
     */
    public static Long getResourceGroupPolicy(Long resGrpId)throws Exception {
        Long accessPolicyId = 0L;
        DataObject policyObj=PersistenceHandler.getObjects("Ptrx_AccessPolicy_ResourceGroup_Mapping", "GROUPID", resGrpId);


        if(policyObj.containsTable("Ptrx_AccessPolicy_ResourceGroup_Mapping")){
            Row policyRow  = policyObj.getRow("Ptrx_AccessPolicy_ResourceGroup_Mapping");
            // The id goes through toString and Long.valueOf, so any numeric type the row holds is
            // turned into a Long.
            accessPolicyId=Long.valueOf(policyRow.get("POLICY_ID").toString());
        }

        return accessPolicyId;

    }


    /**
     * True only when a policy with this id exists and its POLICY_STATUS is 0, which the status
     * comments elsewhere mark as pending. A missing policy and an approved or rejected one both
     * give false. The boxed Boolean is never null.
     */
    public static Boolean isPendingPolicy(Long policyId)throws Exception {

        Boolean isPendingPolicy = false;

        Column policyCol = new Column("PTRX_AccessPolicy","POLICY_ID");
        Criteria crit = new Criteria(policyCol, policyId, Criteria.EQUAL);
        crit = crit.and(new Criteria(new Column("PTRX_AccessPolicy","POLICY_STATUS"),0L,Criteria.EQUAL));
        DataObject policyObj = PersistenceHandler.getObjects("PTRX_AccessPolicy",crit);
        if (policyObj.containsTable("PTRX_AccessPolicy")) {
        isPendingPolicy = true;
        }

        return isPendingPolicy;
    }

    /**
     * Collects every policy whose status is 1 (approved) as an id-to-name map. The map is empty
     * when none are approved. A null POLICY_NAME is stored as a null value, because the cast does
     * not convert it.
     */
    public static HashMap<Long, String> getAllActiveAccessPolicy()throws Exception {

        final HashMap<Long, String> accessPolicyList = new HashMap<>();

        DataObject policyObj=PersistenceHandler.getObjects("PTRX_AccessPolicy", "POLICY_STATUS", 1L);

        if (policyObj.containsTable("PTRX_AccessPolicy")) {

            final Iterator<Row> plicyRows= policyObj.getRows("PTRX_AccessPolicy");
            while(plicyRows.hasNext()) {
                Row policyCondRow = plicyRows.next();
                Long policyiterId =Long.valueOf(policyCondRow.get("POLICY_ID").toString());
                final String policyname=((String)policyCondRow.get("POLICY_NAME"));
                accessPolicyList.put(policyiterId, policyname);

            }

        }

        return accessPolicyList;

    }


    /**
     * Assembles the read-only view of a policy from three sources: its name, an edit-style model
     * for each live condition, and the policy header model. Every condition model re-reads the
     * password rule names and the full template list, so the cost grows with the number of
     * conditions. The isApprover flag is true only for operationId 3. operationId must not be
     * null, because the comparison unboxes it.
     */
    public static JSONObject getViewAccessPolicyModelJson(Long policyId, Long operationId)throws Exception {

        final JSONObject accessPolicyViewModelJson = new JSONObject();
        final JSONArray  accessPolicyArray = new JSONArray();
        final String  policyName  = getAccessPolicyName(policyId);
        DataObject policyObj=PersistenceHandler.getObjects("Ptrx_AccessPolicy_Details", "POLICY_ID", policyId);

        if (policyObj.containsTable("Ptrx_AccessPolicy_Details")) {

            final Iterator<Row> plicyRows= policyObj.getRows("Ptrx_AccessPolicy_Details");
            while(plicyRows.hasNext()) {
                Row policyCondRow = plicyRows.next();
                final Long PolicyCondId =Long.valueOf(policyCondRow.get("POLICY_CONDITION_ID").toString());
                // Uses the live-table builder, not the _Temp one, so the view always shows the
                // current, possibly unapproved, condition values.
                accessPolicyArray.put(getEditAccessPolicyConditionModelJson(PolicyCondId));

            }

        }
        final Boolean isApprover = operationId == 3 ?true:false ;
        accessPolicyViewModelJson.put("isApprover", isApprover);
        accessPolicyViewModelJson.put("POLICYID", policyId);
        accessPolicyViewModelJson.put("accessPolicyName", policyName);
        accessPolicyViewModelJson.put("accessPolicyViewConditionModel", accessPolicyArray);
        accessPolicyViewModelJson.put("accessPolicyModel", getEditAccessPolicyModelJson(policyId));



        return accessPolicyViewModelJson;

    }


    /**
     * Same model as getEditAccessPolicyConditionModelJson, but the condition, criteria and
     * user-group values come from the _Temp snapshot tables. It therefore shows a condition as it
     * was before its latest edit. The template list still comes from the live
     * Ptrx_AccessPolicy_Details table. When no snapshot row exists, only an empty object is
     * returned.
     */
    public static JSONObject getEditAccessPolicyConditionTempModelJson(Long policyCondId )throws Exception {

        final JSONObject accessPolicyConditionEditModelJson = new JSONObject();
        final JSONArray passwordPolicySelectArray= new JSONArray();
        final ArrayList ruleName = PersistenceHandler.getCustomRuleName();
        final JSONArray templates = getPredefinedTemplates();



        DataObject policyObj=PersistenceHandler.getObjects("Ptrx_AccessPolicy_Details_Temp", "POLICY_CONDITION_ID", policyCondId);


        if (policyObj.containsTable("Ptrx_AccessPolicy_Details_Temp")) {

            Row policyRow  = policyObj.getRow("Ptrx_AccessPolicy_Details_Temp");
            accessPolicyConditionEditModelJson.put("conditionName",policyRow.get("CONDITION_NAME"));
            accessPolicyConditionEditModelJson.put("conditionDesc",policyRow.get("CONDITION_DESC"));
            accessPolicyConditionEditModelJson.put("policyId",policyRow.get("POLICY_ID"));
            accessPolicyConditionEditModelJson.put("policyCondId",policyRow.get("POLICY_CONDITION_ID"));
            accessPolicyConditionEditModelJson.put("islandingserver",policyRow.get("ISLANDINGSERVER"));
            accessPolicyConditionEditModelJson.put("ispassreset",policyRow.get("ISPASSWORDRESET"));
            accessPolicyConditionEditModelJson.put("isprivilegeelev",policyRow.get("ISPRIVILEGEELEVATION"));
            accessPolicyConditionEditModelJson.put("ConditionTemplate", templates);
            accessPolicyConditionEditModelJson.put("isrdp",policyRow.get("ISRDP"));
            // The column is spelled iSREMOTEAPP with a lowercase i in every read and write in this
            // class, and it must stay that way to hit the same column.
            accessPolicyConditionEditModelJson.put("isremoteapp",policyRow.get("iSREMOTEAPP"));
            accessPolicyConditionEditModelJson.put("issql",policyRow.get("ISSQL"));
            accessPolicyConditionEditModelJson.put("isssh",policyRow.get("ISSSH"));
            accessPolicyConditionEditModelJson.put("isSSPELin",policyRow.get("ISSSPELIN"));
            accessPolicyConditionEditModelJson.put("isSSPEWin",policyRow.get("ISSSPEWIN"));
            // Five action flags, isaction1 to isaction5, with exactly one set true.
            // POLICY_ACTIONID must lie between 1 and 5, or the index goes out of range. Example:
            // an action id of 2 sets action[1], so isaction2 is true and the other four are false.
            final Boolean action[] = new Boolean[5];
            Arrays.fill(action, false);

            action[((Long)policyRow.get("POLICY_ACTIONID")).intValue()-1] = true ;

            for(int iterat=0; iterat<action.length; iterat++){

                final int iterat1 = iterat+1 ;
                accessPolicyConditionEditModelJson.put("isaction" + iterat1, action[iterat]);

            }

            // getCriteriaTempJSOn returns an empty object when the condition has no snapshot
            // criteria row. In that case getJSONArray("value") throws, so a snapshot condition is
            // expected to have a criteria row as well.
            final JSONObject criteriaJson  =getCriteriaTempJSOn(policyCondId);
            final JSONArray crtArray= criteriaJson.getJSONArray("value");
            for(int i=0;i<crtArray.length();i++){

                final JSONObject criteriaJsonIter = (JSONObject)crtArray.get(i);
                // Entries are written with ID as a string such as "1". org.json's getLong parses
                // the string, and the comparisons below unbox the result.
                final Long criteriaId = criteriaJsonIter.getLong("ID");

                // Criteria 1 is the password rule. The stored rule name is echoed as
                // PasswordPolicySelect, and the full rule list is rebuilt with "selected": true
                // only on the matching name. The other entries simply lack the key rather than
                // holding false.
                if(criteriaId== 1){
                    accessPolicyConditionEditModelJson.put("PasswordPolicySelect", criteriaJsonIter.getString("CRITERIAVALUE"));

                    for (final Object rulname: ruleName) {

                        final JSONObject passPolicyName = new JSONObject();
                        passPolicyName.put("rulename",rulname.toString());
                        if( rulname.equals(criteriaJsonIter.getString("CRITERIAVALUE")))
                            passPolicyName.put("selected",true);
                        passwordPolicySelectArray.put(passPolicyName);

                    }
                }


                // Criteria 2 holds a number. isaccesscontrolenabled is added only when it equals
                // 1; for any other value the key is absent and the form falls back to its own
                // default.
                if(criteriaId== 2){
                    accessPolicyConditionEditModelJson.put("AccessControlSelect", criteriaJsonIter.getLong("CRITERIAVALUE"));

                    if(criteriaJsonIter.getLong("CRITERIAVALUE") == 1){
                        accessPolicyConditionEditModelJson.put("isaccesscontrolenabled", true);

                    }

                }

                // Criteria 3 is the user-trust check. CRITRIATYPE 3 is a range, 2 is "less", and
                // anything else is treated as "greater". The unused slider fields get the same 50
                // and 60 defaults as the blank model.
                if(criteriaId== 3){
                    final Long  criteriaType = criteriaJsonIter.getLong("CRITRIATYPE");
                    accessPolicyConditionEditModelJson.put("UserTrustSelect", criteriaType);
                    // CRITERIAVALUE was stored as a three-slot Long array and comes back as a JSON
                    // array. Its text form is stripped of brackets and split on commas. Example: a
                    // range of 40 to 70 prints as [40,70,null], which becomes the pieces "40",
                    // "70" and "null", so index 0 and 1 carry the bounds. The values are put back
                    // as strings, not numbers.
                    String critriaValue1 =criteriaJsonIter.get("CRITERIAVALUE").toString().replaceAll("\\[", "").replaceAll("\\]","");
                    final String [] critriaValue = critriaValue1.split(",") ;

                    // The range branch reads index 1, so the stored array must hold the upper
                    // bound in its second slot, as constructCriteriaJSON writes for type 3.
                    if(criteriaType == 3){
                        accessPolicyConditionEditModelJson.put("UserTrustValue", 50);
                        accessPolicyConditionEditModelJson.put("isUserTrustBetween", true);
                        accessPolicyConditionEditModelJson.put("UserTrustValue1", critriaValue[0]);
                        accessPolicyConditionEditModelJson.put("UserTrustValue2", critriaValue[1]);
                    }

                    else if(criteriaType == 2){
                        accessPolicyConditionEditModelJson.put("isUserTrustLess", true);
                        accessPolicyConditionEditModelJson.put("UserTrustValue", critriaValue[0]);
                        accessPolicyConditionEditModelJson.put("UserTrustValue1", 50);
                        accessPolicyConditionEditModelJson.put("UserTrustValue2", 60);
                    }
                    else{
                        accessPolicyConditionEditModelJson.put("isUserTrustGreat", true);
                        accessPolicyConditionEditModelJson.put("UserTrustValue", critriaValue[0]);
                        accessPolicyConditionEditModelJson.put("UserTrustValue1", 50);
                        accessPolicyConditionEditModelJson.put("UserTrustValue2", 60);
                    }

                }

                // Criteria 4 is the device-trust check and mirrors criteria 3 exactly, including
                // the type codes, the bracket stripping and the 50/60 defaults. Any change to one
                // block has to be copied to the other and to the live-table builder.
                if(criteriaId== 4){

                    final Long  criteriaType = criteriaJsonIter.getLong("CRITRIATYPE");
                    accessPolicyConditionEditModelJson.put("DeviceTrustSelect", criteriaType);
                    String critriaValue1 =criteriaJsonIter.get("CRITERIAVALUE").toString().replaceAll("\\[", "").replaceAll("\\]","");
                    final String [] critriaValue = critriaValue1.split(",") ;

                    if(criteriaType == 3){
                        accessPolicyConditionEditModelJson.put("isDeviceTrustBetween", true);
                        accessPolicyConditionEditModelJson.put("DeviceTrustValue", 50);
                        accessPolicyConditionEditModelJson.put("DeviceTrustValue1", critriaValue[0]);
                        accessPolicyConditionEditModelJson.put("DeviceTrustValue2", critriaValue[1]);
                    }

                    else if(criteriaType == 2){
                        accessPolicyConditionEditModelJson.put("isDeviceTrustLess", true);
                        accessPolicyConditionEditModelJson.put("DeviceTrustValue", critriaValue[0]);
                        accessPolicyConditionEditModelJson.put("DeviceTrustValue1", 50);
                        accessPolicyConditionEditModelJson.put("DeviceTrustValue2", 60);
                    }
                    else{
                        accessPolicyConditionEditModelJson.put("isDeviceTrustGreat", true);
                        accessPolicyConditionEditModelJson.put("DeviceTrustValue", critriaValue[0]);
                        accessPolicyConditionEditModelJson.put("DeviceTrustValue1", 50);
                        accessPolicyConditionEditModelJson.put("DeviceTrustValue2", 60);
                    }



                }



            }



            // Reads the user-group option from the first snapshot mapping row. When there is none,
            // the result is 0, so all three flags below stay false and UserGrpOpt is 0.
            final Long userGrpOpt = getAccessPolicyConditionUserGrpTempOpt(policyCondId);
            boolean isalluser = false;
            boolean isuserGrp = false;
            boolean isExcUserGrp = false;

            // Option 1 means every user, 2 means the listed groups, and 3 means everyone except
            // the listed groups; updateUserGroupMapping sets ISEXCLUDE for option 3.
            if(userGrpOpt == 1){
                isalluser = true;

            }
            else if(userGrpOpt == 2){
                isuserGrp = true;

            }
            else  if(userGrpOpt == 3){
                isExcUserGrp = true;

            }

            accessPolicyConditionEditModelJson.put("isalluser", isalluser);
            accessPolicyConditionEditModelJson.put("isuserGrp", isuserGrp);
            accessPolicyConditionEditModelJson.put("UserGrpOpt", userGrpOpt);

            accessPolicyConditionEditModelJson.put("isExcUserGrp", isExcUserGrp);

            // Passing true returns group names instead of ids. Rows with option 1 are skipped
            // because they carry no group, so "all users" yields an empty list.
            final ArrayList  appliedUserGroup = getAccessPolicyConditionUserGrpTemp(policyCondId,true);

            accessPolicyConditionEditModelJson.put("policyUserGroup", appliedUserGroup);
            accessPolicyConditionEditModelJson.put("CriteriaExpersion", criteriaJson.get("CriteriaExp"));
            accessPolicyConditionEditModelJson.put("PasswordPolicy", passwordPolicySelectArray);
            accessPolicyConditionEditModelJson.put("IsEdit",true);
            accessPolicyConditionEditModelJson.put("IsEditPage", "true");
        }

        return accessPolicyConditionEditModelJson;

    }



    /**
     * Builds the edit form for one live condition, reading Ptrx_AccessPolicy_Details, its criteria
     * row and its user-group rows. It decodes the stored criteria back into form fields and marks
     * the chosen password rule and action. The same decoding rules as the _Temp variant apply.
     * getViewAccessPolicyModelJson calls it once per condition. An unknown condition id yields an
     * empty object.
     */
    public static JSONObject getEditAccessPolicyConditionModelJson(Long policyCondId)throws Exception {

        final JSONObject accessPolicyConditionEditModelJson = new JSONObject();
        final JSONArray passwordPolicySelectArray= new JSONArray();
        final ArrayList ruleName = PersistenceHandler.getCustomRuleName();
        final JSONArray templates = getPredefinedTemplates();



        DataObject policyObj=PersistenceHandler.getObjects("Ptrx_AccessPolicy_Details", "POLICY_CONDITION_ID", policyCondId);


        if (policyObj.containsTable("Ptrx_AccessPolicy_Details")) {

            Row policyRow  = policyObj.getRow("Ptrx_AccessPolicy_Details");
            accessPolicyConditionEditModelJson.put("conditionName",policyRow.get("CONDITION_NAME"));
            accessPolicyConditionEditModelJson.put("conditionDesc",policyRow.get("CONDITION_DESC"));
            accessPolicyConditionEditModelJson.put("policyId",policyRow.get("POLICY_ID"));
            accessPolicyConditionEditModelJson.put("policyCondId",policyRow.get("POLICY_CONDITION_ID"));
            accessPolicyConditionEditModelJson.put("islandingserver",policyRow.get("ISLANDINGSERVER"));
            accessPolicyConditionEditModelJson.put("ispassreset",policyRow.get("ISPASSWORDRESET"));
            accessPolicyConditionEditModelJson.put("isprivilegeelev",policyRow.get("ISPRIVILEGEELEVATION"));
            accessPolicyConditionEditModelJson.put("ConditionTemplate", templates);
            accessPolicyConditionEditModelJson.put("isrdp",policyRow.get("ISRDP"));
            accessPolicyConditionEditModelJson.put("isremoteapp",policyRow.get("iSREMOTEAPP"));
            accessPolicyConditionEditModelJson.put("issql",policyRow.get("ISSQL"));
            accessPolicyConditionEditModelJson.put("isssh",policyRow.get("ISSSH"));
            accessPolicyConditionEditModelJson.put("isSSPELin",policyRow.get("ISSSPELIN"));
            accessPolicyConditionEditModelJson.put("isSSPEWin",policyRow.get("ISSSPEWIN"));
            final Boolean action[] = new Boolean[5];
            Arrays.fill(action, false);

            // POLICY_ACTIONID must be between 1 and 5 here too; the value 5 sets action[4] and so
            // isaction5.
            action[((Long)policyRow.get("POLICY_ACTIONID")).intValue()-1] = true ;

            for(int iterat=0; iterat<action.length; iterat++){

                final int iterat1 = iterat+1 ;
                accessPolicyConditionEditModelJson.put("isaction" + iterat1, action[iterat]);

            }

            // Reads the live criteria row. As in the snapshot variant, a condition without a
            // criteria row makes getJSONArray throw. addAccessPolicyCondition and
            // editAccessPolicyCondition always write one.
            final JSONObject criteriaJson  =getCriteriaJSOn(policyCondId);
            final JSONArray crtArray= criteriaJson.getJSONArray("value");
            for(int i=0;i<crtArray.length();i++){

                final JSONObject criteriaJsonIter = (JSONObject)crtArray.get(i);
                final Long criteriaId = criteriaJsonIter.getLong("ID");

                if(criteriaId== 1){
                    accessPolicyConditionEditModelJson.put("PasswordPolicySelect", criteriaJsonIter.getString("CRITERIAVALUE"));

                    for (final Object rulname: ruleName) {

                        final JSONObject passPolicyName = new JSONObject();
                        passPolicyName.put("rulename",rulname.toString());
                        if( rulname.equals(criteriaJsonIter.getString("CRITERIAVALUE")))
                            passPolicyName.put("selected",true);
                        passwordPolicySelectArray.put(passPolicyName);

                    }
                }


                if(criteriaId== 2){
                    accessPolicyConditionEditModelJson.put("AccessControlSelect", criteriaJsonIter.getLong("CRITERIAVALUE"));

                    if(criteriaJsonIter.getLong("CRITERIAVALUE") == 1){
                        accessPolicyConditionEditModelJson.put("isaccesscontrolenabled", true);

                    }

                }

                if(criteriaId== 3){
                    final Long  criteriaType = criteriaJsonIter.getLong("CRITRIATYPE");
                    accessPolicyConditionEditModelJson.put("UserTrustSelect", criteriaType);
                    // Same text-to-array decoding as the snapshot variant. Example: a "greater
                    // than 55" user-trust value is stored as [55,null,null], so critriaValue[0] is
                    // "55" and becomes UserTrustValue.
                    String critriaValue1 =criteriaJsonIter.get("CRITERIAVALUE").toString().replaceAll("\\[", "").replaceAll("\\]","");
                    final String [] critriaValue = critriaValue1.split(",") ;

                    if(criteriaType == 3){
                        accessPolicyConditionEditModelJson.put("UserTrustValue", 50);
                        accessPolicyConditionEditModelJson.put("isUserTrustBetween", true);
                        accessPolicyConditionEditModelJson.put("UserTrustValue1", critriaValue[0]);
                        accessPolicyConditionEditModelJson.put("UserTrustValue2", critriaValue[1]);
                    }

                    else if(criteriaType == 2){
                        accessPolicyConditionEditModelJson.put("isUserTrustLess", true);
                        accessPolicyConditionEditModelJson.put("UserTrustValue", critriaValue[0]);
                        accessPolicyConditionEditModelJson.put("UserTrustValue1", 50);
                        accessPolicyConditionEditModelJson.put("UserTrustValue2", 60);
                    }
                    else{
                        accessPolicyConditionEditModelJson.put("isUserTrustGreat", true);
                        accessPolicyConditionEditModelJson.put("UserTrustValue", critriaValue[0]);
                        accessPolicyConditionEditModelJson.put("UserTrustValue1", 50);
                        accessPolicyConditionEditModelJson.put("UserTrustValue2", 60);
                    }

                }

                if(criteriaId== 4){

                    final Long  criteriaType = criteriaJsonIter.getLong("CRITRIATYPE");
                    accessPolicyConditionEditModelJson.put("DeviceTrustSelect", criteriaType);
                    String critriaValue1 =criteriaJsonIter.get("CRITERIAVALUE").toString().replaceAll("\\[", "").replaceAll("\\]","");
                    final String [] critriaValue = critriaValue1.split(",") ;

                    if(criteriaType == 3){
                        accessPolicyConditionEditModelJson.put("isDeviceTrustBetween", true);
                        accessPolicyConditionEditModelJson.put("DeviceTrustValue", 50);
                        accessPolicyConditionEditModelJson.put("DeviceTrustValue1", critriaValue[0]);
                        accessPolicyConditionEditModelJson.put("DeviceTrustValue2", critriaValue[1]);
                    }

                    else if(criteriaType == 2){
                        accessPolicyConditionEditModelJson.put("isDeviceTrustLess", true);
                        accessPolicyConditionEditModelJson.put("DeviceTrustValue", critriaValue[0]);
                        accessPolicyConditionEditModelJson.put("DeviceTrustValue1", 50);
                        accessPolicyConditionEditModelJson.put("DeviceTrustValue2", 60);
                    }
                    else{
                        accessPolicyConditionEditModelJson.put("isDeviceTrustGreat", true);
                        accessPolicyConditionEditModelJson.put("DeviceTrustValue", critriaValue[0]);
                        accessPolicyConditionEditModelJson.put("DeviceTrustValue1", 50);
                        accessPolicyConditionEditModelJson.put("DeviceTrustValue2", 60);
                    }



                }



            }



            // Reads the option from the first live mapping row. updateUserGroupMapping writes the
            // same option on every row of a condition, so the first row stands for all of them.
            final Long userGrpOpt = getAccessPolicyConditionUserGrpOpt(policyCondId);
            boolean isalluser = false;
            boolean isuserGrp = false;
            boolean isExcUserGrp = false;

            if(userGrpOpt == 1){
                isalluser = true;

            }
            else if(userGrpOpt == 2){
                isuserGrp = true;

            }
            else  if(userGrpOpt == 3){
                isExcUserGrp = true;

            }

            accessPolicyConditionEditModelJson.put("isalluser", isalluser);
            accessPolicyConditionEditModelJson.put("isuserGrp", isuserGrp);
            accessPolicyConditionEditModelJson.put("UserGrpOpt", userGrpOpt);

            accessPolicyConditionEditModelJson.put("isExcUserGrp", isExcUserGrp);

            // Group names, not ids, are shown in the edit form; getAccessPolicyUserGroupJson
            // supplies the ids when the picker needs preselection.
            final ArrayList  appliedUserGroup = getAccessPolicyConditionUserGrp(policyCondId,true);

            accessPolicyConditionEditModelJson.put("policyUserGroup", appliedUserGroup);
            accessPolicyConditionEditModelJson.put("CriteriaExpersion", criteriaJson.get("CriteriaExp"));
            accessPolicyConditionEditModelJson.put("PasswordPolicy", passwordPolicySelectArray);
            accessPolicyConditionEditModelJson.put("IsEdit",true);
            accessPolicyConditionEditModelJson.put("IsEditPage", "true");
        }

        return accessPolicyConditionEditModelJson;

    }


    /**
     * Uses every live condition, across all policies, as a template the form can copy from. Each
     * template is an id and name pair held as strings. Rows with an empty name are skipped. Any
     * failure is logged and whatever was gathered so far is returned, so the forms still render
     * with a shorter or empty list.
     */
    public static JSONArray getPredefinedTemplates(){
        final JSONArray templates = new JSONArray();
        try {


            // A null Criteria fetches the whole Ptrx_AccessPolicy_Details table, so the list grows
            // with every condition ever saved.
            final DataObject condTableDO = (DataObject)PersistenceHandler.persistence.get("Ptrx_AccessPolicy_Details",(Criteria)null);
            final Iterator<Row> condTableIterator = condTableDO.getRows("Ptrx_AccessPolicy_Details");

            while(condTableIterator.hasNext()){
                final JSONObject templatedetails= new JSONObject();
                Row currentRow = condTableIterator.next();
                final String templateId = String.valueOf(currentRow.get("POLICY_CONDITION_ID"));
                final String templateName = String.valueOf(currentRow.get("CONDITION_NAME"));
                if("".equals(templateName) || templateName == null){
                    continue;
                }
                templatedetails.put("id", templateId);
                templatedetails.put("name", templateName);
                templates.put(templatedetails);
            }
        } catch(final Exception e) {
            logger.log(Level.SEVERE, "Error in the Template", (Throwable)e);
        }
        return templates;
    }


    /**
     * Discards unsaved condition changes. With policyId 0 it handles every policy owned by userId
     * that still has a condition with ISPOLICYSAVED false. With any other id it handles only that
     * policy. The SUCCESS flag starts false but is always set true before returning, because any
     * failure propagates as an exception rather than returning a false result.
     */
    public static JSONObject restoreAccessPolicy(final Long policyId, final Long userId) throws Exception {

        final JSONObject accessPolicyJson = new JSONObject();
        accessPolicyJson.put("SUCCESS",false);

        if(policyId == 0){

            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("PTRX_AccessPolicy"));
            Column column= new Column("PTRX_AccessPolicy","POLICY_ID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_AccessPolicy_Details","POLICY_CONDITION_ID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_AccessPolicy_Details","POLICY_ID");
            queryImpl.addSelectColumn(column);
            // Inner join with an ISPOLICYSAVED false filter, so only policies that actually have
            // unsaved conditions are visited.
            Join join = new Join("PTRX_AccessPolicy","Ptrx_AccessPolicy_Details",new String[] {"POLICY_ID"}, new String[] {"POLICY_ID"}, Join.INNER_JOIN);
            queryImpl.addJoin(join);
            Criteria criteria = new Criteria(new Column("Ptrx_AccessPolicy_Details","ISPOLICYSAVED"), false, Criteria.EQUAL);
            criteria = criteria.and(new Criteria(new Column("PTRX_AccessPolicy","POLICY_OWNERID"), userId, Criteria.EQUAL));
            queryImpl.setCriteria(criteria);
            DataObject accPolDO = (DataObject)PersistenceHandler.persistence.get(queryImpl);
            Iterator iter = accPolDO.getRows("PTRX_AccessPolicy");
            while(iter.hasNext()){
                Row accessPolicyRow = (Row)iter.next();
                Long newPolicyId = (Long)accessPolicyRow.get("POLICY_ID");
                restoreSingleAccessPolicy(newPolicyId);
            }
        }

        else{
            restoreSingleAccessPolicy(policyId);
        }
        accessPolicyJson.put("SUCCESS",true);

        return accessPolicyJson;
    }

    /**
     * Rolls a rejected policy back to its last approved state. It deletes every live condition of
     * the policy whose ISPOLICYAPPROVED is false and copies the _Temp snapshots back into the live
     * tables. If no condition remains afterwards, it deletes the policy row. Example: a new
     * condition with no snapshot is removed, and an edited one is rebuilt from its snapshot.
     * rejectAccessPolicy calls this after clearing the approvers.
     */
    public static void restoreUnApprovedAccessPolicy(final Long policyId) throws Exception {

        Criteria criteriaDlete = new Criteria(new Column("Ptrx_AccessPolicy_Details", "POLICY_ID"), policyId, Criteria.EQUAL).and(new Criteria(new Column("Ptrx_AccessPolicy_Details",
                "ISPOLICYAPPROVED"),false,0));

        PersistenceHandler.delete(criteriaDlete);

        restoreAccessPolicyTable(policyId);
        restoreAccessPolicyCriteriaTable(policyId);
        restoreAccessPolicyUserGroupTable(policyId);

        // Checked after the restore copies, so a policy that got a condition back from its
        // snapshot is kept; only a policy left with no conditions at all is removed.
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessPolicy_Details", "POLICY_ID",
                        policyId);
        final Row accessPolicyRow = dataObj.getRow("Ptrx_AccessPolicy_Details");
        if(accessPolicyRow == null){
            criteriaDlete = new Criteria(new Column("PTRX_AccessPolicy", "POLICY_ID"), policyId, Criteria.EQUAL);

            PersistenceHandler.delete(criteriaDlete);
        }

    }


    /**
     * Undoes unsaved edits for one policy. Conditions with ISPOLICYSAVED false are deleted. If
     * there were any, the _Temp snapshot rows are copied back and the snapshots cleared. Finally
     * the policy row is dropped if it has no conditions left. That happens, for example, to a
     * policy created by addAccessPolicyCondition and never finished with addAccessPolicy.
     */
    public static void restoreSingleAccessPolicy(Long policyId) throws Exception{

        Criteria criteriaDlete = new Criteria(new Column("Ptrx_AccessPolicy_Details", "POLICY_ID"), policyId, Criteria.EQUAL).and(new Criteria(new Column("Ptrx_AccessPolicy_Details",
                "ISPOLICYSAVED"),false,0));
        // The unsaved rows are fetched before the delete on the next line. Reversing the two would
        // always find nothing, and the snapshots would never be restored.
        final DataObject dataObjres = PersistenceHandler.getObjects("Ptrx_AccessPolicy_Details",criteriaDlete);
        PersistenceHandler.delete(criteriaDlete);

        if(dataObjres.containsTable("Ptrx_AccessPolicy_Details")){

            restoreAccessPolicyTable(policyId);
            restoreAccessPolicyCriteriaTable(policyId);
            restoreAccessPolicyUserGroupTable(policyId);
            // Snapshots are cleared only after all three copy steps, so a failure part-way leaves
            // them in place for another attempt.
            deleteAccessPolicyConditionTempData(policyId);

        }
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessPolicy_Details", "POLICY_ID",

                policyId);
        final Row accessPolicyRow = dataObj.getRow("Ptrx_AccessPolicy_Details");
        if(accessPolicyRow == null){
            criteriaDlete = new Criteria(new Column("PTRX_AccessPolicy", "POLICY_ID"), policyId, Criteria.EQUAL);

            PersistenceHandler.delete(criteriaDlete);
        }

    }

    /**
     * Copies every snapshot condition row of the policy back into Ptrx_AccessPolicy_Details,
     * keeping its POLICY_CONDITION_ID and TIMESTAMP. Each row is written by its own update call.
     * The callers first delete the live rows they replace, so the ids are free. Restored rows get
     * ISPOLICYSAVED true, so a later restore does not delete them again.
     */
    public static void restoreAccessPolicyTable(final Long policyId) throws Exception{


        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessPolicy_Details_Temp", "POLICY_ID",
                        policyId);
        final Iterator tempIter = dataObj.getRows("Ptrx_AccessPolicy_Details_Temp");
        while(tempIter.hasNext()){
            final Row accessPolicyRow = (Row)tempIter.next();
            final Row accessPolicyResRow = new Row("Ptrx_AccessPolicy_Details");
            final DataObject adddataObj = PersistenceHandler.getNewDO();

            accessPolicyResRow.set("POLICY_CONDITION_ID",accessPolicyRow.get("POLICY_CONDITION_ID"));
            accessPolicyResRow.set("POLICY_ID",accessPolicyRow.get("POLICY_ID"));
            accessPolicyResRow.set("CONDITION_NAME",accessPolicyRow.get("CONDITION_NAME"));
            accessPolicyResRow.set("CONDITION_DESC",accessPolicyRow.get("CONDITION_DESC"));
            accessPolicyResRow.set("ISLANDINGSERVER",accessPolicyRow.get("ISLANDINGSERVER"));
            accessPolicyResRow.set("ISPASSWORDRESET",accessPolicyRow.get("ISPASSWORDRESET"));
            accessPolicyResRow.set("ISRDP",accessPolicyRow.get("ISRDP"));
            accessPolicyResRow.set("ISPRIVILEGEELEVATION",accessPolicyRow.get("ISPRIVILEGEELEVATION"));
            accessPolicyResRow.set("iSREMOTEAPP",accessPolicyRow.get("iSREMOTEAPP"));
            accessPolicyResRow.set("ISSSH",accessPolicyRow.get("ISSSH"));
            accessPolicyResRow.set("ISSQL",accessPolicyRow.get("ISSQL"));
            accessPolicyResRow.set("ISSSPELIN",accessPolicyRow.get("ISSSPELIN"));
            accessPolicyResRow.set("ISSSPEWIN",accessPolicyRow.get("ISSSPEWIN"));
            accessPolicyResRow.set("POLICY_ACTIONID",accessPolicyRow.get("POLICY_ACTIONID"));
            accessPolicyResRow.set("ISPOLICYSAVED",true);
            accessPolicyResRow.set("TIMESTAMP",accessPolicyRow.get("TIMESTAMP"));
            adddataObj.addRow(accessPolicyResRow);
            PersistenceHandler.update(adddataObj);
        }

    }



    /**
     * Copies each snapshot criteria row, with its stored JSON value and expression, back into
     * Ptrx_AccessPolicy_CriteriaDetails. Like the condition copy, it writes one row per update and
     * does not touch the snapshot rows.
     */
    public static void restoreAccessPolicyCriteriaTable(final Long policyId) throws Exception{

        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessPolicy_CriteriaDetails_Temp", "POLICY_ID",

                policyId);
        final Iterator tempIter = dataObj.getRows("Ptrx_AccessPolicy_CriteriaDetails_Temp");
        while(tempIter.hasNext()){
            final Row accessPolicyCriteriaTempRow = (Row)tempIter.next();
            final Row accessPolicyCriteriaRow = new Row("Ptrx_AccessPolicy_CriteriaDetails");
            final DataObject adddataObj = PersistenceHandler.getNewDO();
            accessPolicyCriteriaRow.set("POLICY_CONDITION_ID",accessPolicyCriteriaTempRow.get("POLICY_CONDITION_ID"));
            accessPolicyCriteriaRow.set("CRITERIA_ID",accessPolicyCriteriaTempRow.get("CRITERIA_ID"));
            accessPolicyCriteriaRow.set("POLICY_ID",accessPolicyCriteriaTempRow.get("POLICY_ID"));
            accessPolicyCriteriaRow.set("CRITERIAVALUE",accessPolicyCriteriaTempRow.get("CRITERIAVALUE"));
            accessPolicyCriteriaRow.set("CRITERIAEXPRESSION",accessPolicyCriteriaTempRow.get("CRITERIAEXPRESSION"));
            adddataObj.addRow(accessPolicyCriteriaRow);
            PersistenceHandler.update(adddataObj);
        }

    }


    /**
     * Copies each snapshot user-group row back into Ptrx_AccessPolicy_UserGroup_Mapping, keeping
     * the original USERGROUP_MAPPING_ID, the group, the exclude flag and the option, one update
     * per row.
     */
    public static void restoreAccessPolicyUserGroupTable(final Long policyId) throws Exception{

        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessPolicy_UserGroup_Mapping_Temp", "POLICY_ID",

                policyId);
        final Iterator tempIter = dataObj.getRows("Ptrx_AccessPolicy_UserGroup_Mapping_Temp");
        while(tempIter.hasNext()){
            final Row accessPolicyUserGrpRow = (Row)tempIter.next();
            final Row accessPolicyUserResRow = new Row("Ptrx_AccessPolicy_UserGroup_Mapping");
            final DataObject adddataObj = PersistenceHandler.getNewDO();
            accessPolicyUserResRow.set("USERGROUP_MAPPING_ID",accessPolicyUserGrpRow.get("USERGROUP_MAPPING_ID"));
            accessPolicyUserResRow.set("POLICY_CONDITION_ID",accessPolicyUserGrpRow.get("POLICY_CONDITION_ID"));
            accessPolicyUserResRow.set("USERGROUPID",accessPolicyUserGrpRow.get("USERGROUPID"));
            accessPolicyUserResRow.set("ISEXCLUDE",accessPolicyUserGrpRow.get("ISEXCLUDE"));
            accessPolicyUserResRow.set("POLICY_ID",accessPolicyUserGrpRow.get("POLICY_ID"));
            accessPolicyUserResRow.set("USERGROUPOPTION",accessPolicyUserGrpRow.get("USERGROUPOPTION"));
            adddataObj.addRow(accessPolicyUserResRow);
            PersistenceHandler.update(adddataObj);
        }

    }



    /**
     * Returns every user group as id-string to name. When isEdit is true, it adds the condition's
     * chosen group ids under keys default_1, default_2 and so on, in row order. Example: chosen
     * groups 12 and 15 add "default_1": 12 and "default_2": 15. isEdit must not be null, because
     * the if unboxes it. Conditions set to all users add no default keys.
     */
    public static JSONObject getAccessPolicyUserGroupJson(final Long policyCondId,final Boolean isEdit)throws Exception {

        ArrayList<Long> usrgrplist = null;
        if(isEdit) {
            usrgrplist = getAccessPolicyConditionUserGrp(policyCondId);
        }
        final JSONObject userGroupSelectJson = new JSONObject();
        final HashMap<String, Long> allGroupIds = AccessControlUtils.getAllUserGroupsIds(0L);

        for(final Map.Entry<String, Long> usergroup : allGroupIds.entrySet()) {

            userGroupSelectJson.put(String.valueOf(usergroup.getValue()), usergroup.getKey());
        }


        if (usrgrplist != null) {
            int increment = 1;
            for (final Long usrgrpid:usrgrplist){
                userGroupSelectJson.put("default_" + increment,usrgrpid);
                increment++;
            }
        }
        return userGroupSelectJson;

    }






    /**
     * Turns the condition form fields into the four-entry criteria array stored as one blob per
     * condition. Entries 1 and 2 hold the password rule name and the access-control number with
     * CRITRIATYPE 0. Entries 3 and 4 hold user and device trust in a three-slot Long array.
     * Example: userTrustSelect 3 with userTrustRange_2 40 and userTrustRange_3 70 gives
     * [40,70,null]. Any other type with userTrustRange_1 55 gives [55,null,null]. Any missing
     * field makes getString or getLong throw.
     */
    public static JSONArray constructCriteriaJSON(final JSONObject policyConditionJson)throws Exception {

        final JSONArray criteriaJson = new JSONArray();
        JSONObject criteriaJSONDetails = new JSONObject();
        String criteriaValueC1 = policyConditionJson.getString("passwordPolicySelect");
        Long criteriaValueC2 = policyConditionJson.getLong("accessControlSelect");
        Long criteriaType = 0L;

        // IDs are written as strings; the edit models read them back with getLong, which parses
        // them, so either form works on read.
        criteriaJSONDetails.put("ID", "1");
        criteriaJSONDetails.put("CRITRIATYPE", criteriaType);
        criteriaJSONDetails.put("CRITERIAVALUE", (Object)criteriaValueC1);
        criteriaJson.put(criteriaJSONDetails);


        criteriaJSONDetails = new JSONObject();
        criteriaJSONDetails.put("ID", "2");
        criteriaJSONDetails.put("CRITRIATYPE", criteriaType);
        criteriaJSONDetails.put("CRITERIAVALUE", (Object)criteriaValueC2);
        criteriaJson.put(criteriaJSONDetails);


        criteriaJSONDetails = new JSONObject();
        criteriaType  = policyConditionJson.getLong("userTrustSelect");
        // The third slot is never filled in either branch; it exists only in the stored shape and
        // prints as null.
        final Long[] criteriaValue3Array = new Long[3];

        if(criteriaType == 3){
            final Long criteriaValueC3 = policyConditionJson.getLong("userTrustRange_2");
            final Long criteriaValueC4 = policyConditionJson.getLong("userTrustRange_3");
            criteriaValue3Array[0]= criteriaValueC3;
            criteriaValue3Array[1]= criteriaValueC4;


        }
        else{
            Long criteriaValueC3 = policyConditionJson.getLong("userTrustRange_1");
            criteriaValue3Array[0]= criteriaValueC3;
        }
        criteriaJSONDetails.put("ID", "3");
        criteriaJSONDetails.put("CRITRIATYPE", criteriaType);
        criteriaJSONDetails.put("CRITERIAVALUE", (Object)criteriaValue3Array);
        criteriaJson.put(criteriaJSONDetails);



        criteriaJSONDetails = new JSONObject();
        criteriaType  = policyConditionJson.getLong("deviceTrustSelect");
        final Long[] criteriaValue4Array = new Long[3];

        if(criteriaType == 3){
            final Long criteriaValueC3 = policyConditionJson.getLong("deviceTrustRange_2");
            final Long criteriaValueC4 = policyConditionJson.getLong("deviceTrustRange_3");
            criteriaValue4Array[0]= criteriaValueC3;
            criteriaValue4Array[1]= criteriaValueC4;

        }
        else{
            Long criteriaValueC3 = policyConditionJson.getLong("deviceTrustRange_1");
            criteriaValue4Array[0]= criteriaValueC3;
        }
        criteriaJSONDetails.put("ID", "4");
        criteriaJSONDetails.put("CRITRIATYPE", criteriaType);
        criteriaJSONDetails.put("CRITERIAVALUE", (Object)criteriaValue4Array);
        criteriaJson.put(criteriaJSONDetails);


        return criteriaJson;

    }


    /**
     * Adds one condition and, when policyId is 0, the pending policy row it belongs to. The checks
     * run in a fixed order: non-empty name, a name unused by any existing condition, then at least
     * one access type. Each failure returns SUCCESS false with a localized message and writes
     * nothing. On success the policy and condition rows go in one update. Then the ids are read
     * back by condition name, and the user-group and criteria rows are written. The returned
     * POLICYID lets the form add further conditions to the same policy.
     */
    public static JSONObject addAccessPolicyCondition(final JSONObject policyConditionDetails)throws Exception {

        final JSONObject accessPolicyCoditionModelJson = new JSONObject();
        if (!policyConditionDetails.has("conditionName") || "".equals(policyConditionDetails.getString("conditionName").trim())) {

            accessPolicyCoditionModelJson.put("SUCCESS", false);
            accessPolicyCoditionModelJson.put("MESSAGE", I18NUserUtil.getMsg("java.adminTab.AccessPolicy.ConditionNameEmpty", new Object[0]));
            return accessPolicyCoditionModelJson;
        }

        final String conditionName = policyConditionDetails.getString("conditionName").trim();
        // Condition names must be unique across all policies. The lookups at the end of this
        // method find the new condition and its policy by name alone.
        final boolean isExists = isAcccessPolicyConditionExists(conditionName);

        if(isExists){

            accessPolicyCoditionModelJson.put("SUCCESS", false);
            accessPolicyCoditionModelJson.put("MESSAGE", I18NUserUtil.getMsg("java.adminTab.AccessPolicy.ConditionNameExists", new Object[0]));
            return accessPolicyCoditionModelJson;
        }

        final String conditionDesc = policyConditionDetails.getString("conditionDesc");
        // The value is discarded, but getString still throws when the field is missing, so the
        // form must send it; the real value is read again in constructCriteriaJSON.
        policyConditionDetails.getString("passwordPolicySelect");
        final Long userId = policyConditionDetails.getLong("userId");
        policyConditionDetails.getLong("accessControlSelect");
        Long policyId = policyConditionDetails.getLong("policyId");
        final String policyName = policyConditionDetails.getString("policyName");
        final String policyDesc = policyConditionDetails.getString("policyDesc");
        // Only the presence of each accessPolicyAllowCheck key counts, not its value; a field sent
        // as "false" still ticks that access type.
        final Boolean isRDP = policyConditionDetails.has("accessPolicyAllowCheck_1")? true : false;
        final Boolean isSSH = policyConditionDetails.has("accessPolicyAllowCheck_2")? true : false;
        final Boolean isRemoteApp = policyConditionDetails.has("accessPolicyAllowCheck_3")? true : false;
        final Boolean isLandingServ = policyConditionDetails.has("accessPolicyAllowCheck_4")? true : false;
        final Boolean isPassReset = policyConditionDetails.has("accessPolicyAllowCheck_5")? true : false;
        final Boolean isPrivilegeElev = policyConditionDetails.has("accessPolicyAllowCheck_6")? true : false;
        final Boolean isSQL = policyConditionDetails.has("accessPolicyAllowCheck_7")? true : false;
        final Boolean isSSPELin = policyConditionDetails.has("accessPolicyAllowCheck_8")? true : false;
        final Boolean isSSPEWin = policyConditionDetails.has("accessPolicyAllowCheck_9")? true : false;

        // The empty then-branch means the method only carries on when at least one of the nine
        // access types was sent.
        if(isRDP || isSSH || isRemoteApp || isLandingServ || isPassReset || isPrivilegeElev || isSQL || isSSPELin || isSSPEWin) {}
        else{

            accessPolicyCoditionModelJson.put("SUCCESS", false);
            accessPolicyCoditionModelJson.put("MESSAGE", I18NUserUtil.getMsg("java.adminTab.AccessPolicy.NoconditionMessage", new Object[0]));
            return accessPolicyCoditionModelJson;
        }
        final Long actionId = policyConditionDetails.getLong("Policyaction");
        final Long userGroupOption = policyConditionDetails.getLong("userGroupOption");
        String usergroupString = "";

        // For option 1 (all users), any group choice is ignored. Otherwise the JSON-array text is
        // flattened. Example: ["12","15"] becomes 12,15 and then the pieces "12" and "15".
        if(policyConditionDetails.has("choseUserGroup")&& userGroupOption != 1){
            usergroupString = policyConditionDetails.getString("choseUserGroup").replaceAll("\\[", "").replaceAll("\\]","").replace("\"", "");

        }
        // An empty string splits into one empty piece, which updateUserGroupMapping skips, so no
        // groups means no mapping rows except the option-1 row.
        final String[] usergroup = usergroupString.split(",");

        final Long currentTime = System.currentTimeMillis();
        final DataObject dataObj = PersistenceHandler.getNewDO();
        final Row accessPolicyRow = new Row("PTRX_AccessPolicy");
        final Row accessPolicyCondRow = new Row("Ptrx_AccessPolicy_Details");

        // POLICY_NAME is not set on the new policy row; the name is filled in later by
        // addAccessPolicy. Until then getAccessPolicyName returns an empty string for it.
        if(policyId == null || policyId == 0){
            accessPolicyRow.set("POLICY_DESC", policyDesc);
            accessPolicyRow.set("POLICY_OWNERID", userId);
            accessPolicyRow.set("POLICY_STATUS",0L);//0-Pending,1-Approved,2-Rejected
            accessPolicyRow.set("TIMESTAMP", new Timestamp(currentTime));
            dataObj.addRow(accessPolicyRow);
            // The condition row takes its POLICY_ID from the new policy row after addRow, so both
            // rows are written together by the single update below.
            accessPolicyCondRow.set("POLICY_ID",accessPolicyRow.get("POLICY_ID"));

        }

        else{
            accessPolicyCondRow.set("POLICY_ID",policyId);
        }


        accessPolicyCondRow.set("CONDITION_NAME",conditionName);
        accessPolicyCondRow.set("CONDITION_DESC",conditionDesc);
        accessPolicyCondRow.set("ISLANDINGSERVER",isLandingServ);
        accessPolicyCondRow.set("ISPASSWORDRESET",isPassReset);
        accessPolicyCondRow.set("ISRDP",isRDP);
        accessPolicyCondRow.set("ISPRIVILEGEELEVATION",isPrivilegeElev);
        accessPolicyCondRow.set("iSREMOTEAPP",isRemoteApp);
        accessPolicyCondRow.set("ISSSH",isSSH);
        accessPolicyCondRow.set("ISSQL",isSQL);
        accessPolicyCondRow.set("ISSSPELIN",isSSPELin);
        accessPolicyCondRow.set("ISSSPEWIN",isSSPEWin);
        accessPolicyCondRow.set("ISPOLICYSAVED",false);
        accessPolicyCondRow.set("ISPOLICYAPPROVED",false);
        accessPolicyCondRow.set("POLICY_ACTIONID",actionId);
        accessPolicyCondRow.set("TIMESTAMP", new Timestamp(currentTime));
        dataObj.addRow(accessPolicyCondRow);
        PersistenceHandler.update(dataObj);

        // For a new policy, its id is recovered through the condition just stored, found by its
        // unique name. An existing id is passed through unchanged.
        policyId = policyId == 0 ?getConditionPolicyID(conditionName): policyId ;
        final Long policyCondID = getPolicyConditionID(conditionName);


        // User-group rows and criteria rows both replace whatever exists for this condition id.
        // That is why the condition id must be resolved first.
        updateUserGroupMapping(userGroupOption, usergroup,  policyCondID,  policyId);

        JSONArray criteriaJSON = new JSONArray();
        criteriaJSON = constructCriteriaJSON(policyConditionDetails);
        final String criteriaexpersion = policyConditionDetails.getString("advancecriteria");
        updateAccessPolicyCriteriaValue(criteriaJSON, policyCondID, policyId, criteriaexpersion);

        accessPolicyCoditionModelJson.put("POLICYID",policyId);
        accessPolicyCoditionModelJson.put("policyName",policyName);
        accessPolicyCoditionModelJson.put("policyDesc",policyDesc);
        accessPolicyCoditionModelJson.put("SUCCESS", true);
        accessPolicyCoditionModelJson.put("MESSAGE", I18NUserUtil.getMsg("java.adminTab.AccessPolicy.conditionAdded", new Object[0]));
        return accessPolicyCoditionModelJson;


    }

    /**
     * Stores the criteria array for one condition as a single row. Any existing row for the
     * condition id is deleted first, so repeated saves never leave two rows. The JSON text is
     * turned into bytes with the platform default charset and passed as a stream. getCriteriaJSOn
     * reads it back with IOUtils.toString, which also uses the default charset.
     */
    public static void updateAccessPolicyCriteriaValue(final JSONArray criteriaJSON, final Long policyCondID, final Long policyId, final String  criteriaexpersion)throws Exception {
        final Criteria criteriaDlete = new Criteria(new Column("Ptrx_AccessPolicy_CriteriaDetails", "POLICY_CONDITION_ID"), policyCondID, Criteria.EQUAL);

        PersistenceHandler.delete(criteriaDlete);
        final DataObject dataObj = PersistenceHandler.getNewDO();
        final Row accessPolicyCriteriaRow = new Row("Ptrx_AccessPolicy_CriteriaDetails");
        accessPolicyCriteriaRow.set("POLICY_CONDITION_ID", policyCondID);
        accessPolicyCriteriaRow.set("POLICY_ID", policyId);
        final InputStream jsonInputStream = new ByteArrayInputStream(criteriaJSON.toString().getBytes());
        accessPolicyCriteriaRow.set("CRITERIAVALUE", jsonInputStream);
        accessPolicyCriteriaRow.set("CRITERIAEXPRESSION", criteriaexpersion);
        dataObj.addRow(accessPolicyCriteriaRow);
        PersistenceHandler.update(dataObj);
    }

    /**
     * Reads the snapshot criteria row of a condition and returns its parsed array under "value",
     * with the expression and condition id beside it. When no snapshot row exists, the object is
     * empty, and callers that expect "value" will throw.
     */
    public static JSONObject getCriteriaTempJSOn(Long policyCondID)throws Exception {
        JSONArray array = null;
        final JSONObject getaccessPolicyCoditionCriteriaJson  =new JSONObject();
        final DataObject policyObj=PersistenceHandler.getObjects("Ptrx_AccessPolicy_CriteriaDetails_Temp", "POLICY_CONDITION_ID", policyCondID);


        if(policyObj.containsTable("Ptrx_AccessPolicy_CriteriaDetails_Temp")){
            final Row policyRow  = policyObj.getRow("Ptrx_AccessPolicy_CriteriaDetails_Temp");
            final InputStream jsonInputStream = (InputStream) policyRow.get("CRITERIAVALUE");
            final String viewConfList = IOUtils.toString(jsonInputStream);
            array = new JSONArray(viewConfList);

            getaccessPolicyCoditionCriteriaJson.put("value",array);
            getaccessPolicyCoditionCriteriaJson.put("CriteriaExp",policyRow.get("CRITERIAEXPRESSION"));
            getaccessPolicyCoditionCriteriaJson.put("PolicyCondId",policyRow.get("POLICY_CONDITION_ID"));
        }


        return getaccessPolicyCoditionCriteriaJson;

    }

    /**
     * Live-table twin of getCriteriaTempJSOn. It reads the stored stream to text, parses it as a
     * JSON array, and returns it with the expression. Only the row getRow picks is used, which is
     * the only one updateAccessPolicyCriteriaValue leaves.
     */
    public static JSONObject getCriteriaJSOn(Long policyCondID)throws Exception {
        JSONArray array = null;
        final JSONObject getaccessPolicyCoditionCriteriaJson  =new JSONObject();
        final DataObject policyObj=PersistenceHandler.getObjects("Ptrx_AccessPolicy_CriteriaDetails", "POLICY_CONDITION_ID", policyCondID);


        if(policyObj.containsTable("Ptrx_AccessPolicy_CriteriaDetails")){
            final Row policyRow  = policyObj.getRow("Ptrx_AccessPolicy_CriteriaDetails");
            final InputStream jsonInputStream = (InputStream) policyRow.get("CRITERIAVALUE");
            final String viewConfList = IOUtils.toString(jsonInputStream);
            array = new JSONArray(viewConfList);

            getaccessPolicyCoditionCriteriaJson.put("value",array);
            getaccessPolicyCoditionCriteriaJson.put("CriteriaExp",policyRow.get("CRITERIAEXPRESSION"));
            getaccessPolicyCoditionCriteriaJson.put("PolicyCondId",policyRow.get("POLICY_CONDITION_ID"));
        }


        return getaccessPolicyCoditionCriteriaJson;

    }


    /**
     * Assigns a policy to a resource group and pushes it down to every account of every member
     * resource. The group's old mapping is always deleted. A new mapping is inserted unless
     * policyId is -1, which just removes the assignment. The per-account step runs in both cases,
     * so -1 also clears the member accounts' mappings.
     */
    public static void addGrpAccesspolicy(final Long resGrpId, final Long policyId)throws Exception {

        final Criteria criteriaDlete = new Criteria(new Column("Ptrx_AccessPolicy_ResourceGroup_Mapping", "GROUPID"), resGrpId, Criteria.EQUAL);

        PersistenceHandler.delete(criteriaDlete);
        final Long currentTime = System.currentTimeMillis();


        if(policyId != -1){
            final DataObject dataObj = PersistenceHandler.getNewDO();
            final Row accessPolicyResGroupRow = new Row("Ptrx_AccessPolicy_ResourceGroup_Mapping");
            accessPolicyResGroupRow.set("GROUPID", resGrpId);
            accessPolicyResGroupRow.set("POLICY_ID", policyId);
            accessPolicyResGroupRow.set("TIMESTAMP", new Timestamp(currentTime));
            dataObj.addRow(accessPolicyResGroupRow);
            PersistenceHandler.update(dataObj);
        }


        ArrayList<Long> getResourceGroupMember = ResourceUtils.getGroupMembers(resGrpId);

        // Each member resource goes through updateResourceGrpMappingTable, which records the
        // accounts with CONFIG_TYPE 2. Account-level mappings for those accounts are replaced.
        for (Long resourceId : getResourceGroupMember) {

            updateResourceGrpMappingTable(resourceId, policyId);
        }

    }
    /**
     * Returns the name of a policy mapped to any account on the resource. It joins policy, account
     * mapping and account, filtered on RESOURCEID. It returns an empty string when no account is
     * mapped. If accounts hold different policies, only the row getRow returns is used.
     */
    public static String getAssociatedPolicy (Long resourceId) throws Exception{
        String policyName ="";
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("PTRX_AccessPolicy"));
        Column column= new Column("PTRX_AccessPolicy","POLICY_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("PTRX_AccessPolicy","POLICY_NAME");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_AccessPolicyMapping","ACCOUNTID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_Account","ACCOUNTID");
        queryImpl.addSelectColumn(column);
        Join join = new Join("PTRX_AccessPolicy","Ptrx_AccessPolicyMapping",new String[] {"POLICY_ID"}, new String[] {"POLICY_ID"}, Join.INNER_JOIN);
        queryImpl.addJoin(join);
        join = new Join("Ptrx_AccessPolicyMapping","Ptrx_Account",new String[] {"ACCOUNTID"}, new String[] {"ACCOUNTID"}, Join.INNER_JOIN);
        queryImpl.addJoin(join);
        Criteria criteria= new Criteria(new Column("Ptrx_Account","RESOURCEID"),resourceId,Criteria.EQUAL);
        queryImpl.setCriteria(criteria);
        DataObject policyDO = PersistenceHandler.persistence.get(queryImpl);
        if(policyDO.containsTable("PTRX_AccessPolicy")){
            Row policyRow  = policyDO.getRow("PTRX_AccessPolicy");
            policyName = (String)policyRow.get("POLICY_NAME");
        }
        return policyName;
    }


    /**
     * Looks up the resource's accounts and hands them to updateAccessPolicyMappingTable with
     * CONFIG_TYPE 2. A null account list does nothing.
     */
    public static void updateResourceGrpMappingTable(final Long resourceId, final Long policyId)throws Exception {

        final List<Long> accountIds = ResourceUtils.getAccountIdsBelongingToResource(resourceId);
        if (null != accountIds)
            updateAccessPolicyMappingTable(policyId, accountIds, 2L);
    }

    /**
     * Replaces the policy mapping of each listed account. Existing rows for all of them are
     * deleted, then one row per account is inserted in a single update, unless policyId is -1.
     * Example: accounts 21 and 22 with policy 5 end with exactly one row each pointing at 5. The
     * confType value is stored as given.
     */
    public static void updateAccessPolicyMappingTable(final Long policyId, final List<Long> accountIds, final Long confType)throws Exception {
        final Criteria criteriaDlete = new Criteria(new Column("Ptrx_AccessPolicyMapping", "ACCOUNTID"), accountIds.toArray(), 8);

        PersistenceHandler.delete(criteriaDlete);
        final Long currentTime = System.currentTimeMillis();
        if (policyId != -1) {
            final DataObject dataObj = PersistenceHandler.getNewDO();
            for (final Long accountId : accountIds) {
                final Row accessPolicyMapRow = new Row("Ptrx_AccessPolicyMapping");
                accessPolicyMapRow.set("ACCOUNTID", accountId);
                accessPolicyMapRow.set("POLICY_ID", policyId);
                accessPolicyMapRow.set("CONFIG_TYPE", confType);
                accessPolicyMapRow.set("TIMESTAMP", new Timestamp(currentTime));
                dataObj.addRow(accessPolicyMapRow);

            }
            PersistenceHandler.update(dataObj);
        }


    }


    /**
     * Counts the approver rows that list this user. Approve and reject delete a policy's approver
     * rows, so the count covers only policies still awaiting that user's decision.
     */
    public static int getAdminAccessPolicyCount(final Long userId)throws Exception {

        int requestCount = 0;
        requestCount = PersistenceHandler.getRowCount("PTRX_AccessPolicyAdmins", "USER_ID", userId);
        return requestCount;
    }


    /**
     * Replaces the approver list of a policy. All existing rows are deleted first, then a row is
     * added for each usable entry. Null, the text "null" and empty strings are skipped. A
     * non-numeric entry throws NumberFormatException after the delete, leaving the policy with no
     * approvers. The update runs even when nothing was added.
     */
    public static void updateAccessPolicyAdmins(final String[] approverAdmins, final Long policyId)throws Exception {
        final Criteria criteriaDlete = new Criteria(new Column("PTRX_AccessPolicyAdmins", "POLICY_ID"), policyId, Criteria.EQUAL);
        PersistenceHandler.delete(criteriaDlete);
        final DataObject dataObj = PersistenceHandler.getNewDO();
        if (approverAdmins != null) {
            for (final String admin : approverAdmins) {

                if (admin != null && !"null".equals(admin) && !"".equals(admin)) {
                    final Long approverUserID = Long.valueOf(admin.toString());
                    final Row accessPolicyAdminRow = new Row("PTRX_AccessPolicyAdmins");
                    accessPolicyAdminRow.set("POLICY_ID", policyId);
                    accessPolicyAdminRow.set("USER_ID", approverUserID);
                    dataObj.addRow(accessPolicyAdminRow);
                }
            }

        }

        PersistenceHandler.update(dataObj);


    }

    /**
     * Rewrites the user-group rows of one condition. Option 1 writes a single row with no group.
     * Option 2 writes one row per listed group. Option 3 does the same with ISEXCLUDE true. Every
     * row carries the option, which is why the option readers only need the first row. Example:
     * option 3 with groups "12" and "15" writes two rows, both excluded.
     */
    public static void updateUserGroupMapping(final Long userGroupOption, final String[] usergroupString, final Long policyCondID, final Long policyId)throws Exception {
        final Criteria criteriaDlete = new Criteria(new Column("Ptrx_AccessPolicy_UserGroup_Mapping", "POLICY_CONDITION_ID"), policyCondID, Criteria.EQUAL);
        final String[] allUser = { "-1" };

        PersistenceHandler.delete(criteriaDlete);
        final DataObject dataObj = PersistenceHandler.getNewDO();
        final Boolean ISEXCLUDE = userGroupOption == 3 ? true :false;
        // The one-element array is used for option 1, so exactly one row is written whatever
        // groups were chosen.
        final String[] usergroup = (userGroupOption == 1) ?allUser:usergroupString;
        for (final String userGroup : usergroup) {

            if (userGroup != null && !"null".equals(userGroup) && !"".equals(userGroup)) {

                final Row accessPolicyUserGroupRow = new Row("Ptrx_AccessPolicy_UserGroup_Mapping");
                accessPolicyUserGroupRow.set("POLICY_CONDITION_ID", policyCondID);
                // For option 1, the element is the same "-1" string literal as the one compared
                // here, so the reference check is false and USERGROUPID stays unset. Pieces from
                // split are separate string objects, so they always pass and get their group id
                // set.
                if("-1"!= userGroup){
                    accessPolicyUserGroupRow.set("USERGROUPID", userGroup);
                }
                accessPolicyUserGroupRow.set("ISEXCLUDE",  ISEXCLUDE);
                accessPolicyUserGroupRow.set("POLICY_ID", policyId);
                accessPolicyUserGroupRow.set("USERGROUPOPTION", userGroupOption);
                dataObj.addRow(accessPolicyUserGroupRow);
            }
        }
        PersistenceHandler.update(dataObj);

    }

    /**
     * Finishes a policy whose conditions were added with addAccessPolicyCondition. It checks for a
     * non-empty and unused name. It then sets the name, description, owner, pending status and
     * time on the existing row. It records the approvers, marks every condition saved, and queues
     * a mail to each approver. policyId must name an existing row; otherwise getRow returns null
     * and the set call fails. Saved conditions are no longer removed by restoreAccessPolicy.
     */
    public static JSONObject addAccessPolicy(final JSONObject accessPolicyDetails)throws Exception {
        final JSONObject accessPolicyModelJson = new JSONObject();
        if (!accessPolicyDetails.has("policyName") || "".equals(accessPolicyDetails.getString("policyName").trim())) {

            accessPolicyModelJson.put("SUCCESS",false);
            accessPolicyModelJson.put("MESSAGE",I18NUserUtil.getMsg("java.adminTab.AccessPolicy.AccessPolicyNameEmpty",new Object[0]));
            return accessPolicyModelJson;
        }

        final String policyName = accessPolicyDetails.getString("policyName").trim();
        final Long policyId = accessPolicyDetails.getLong("policyId");
        final boolean isExists = isAcccessPolicyExists(policyName);
        if(isExists){
            accessPolicyModelJson.put("SUCCESS",false);
            accessPolicyModelJson.put("MESSAGE",I18NUserUtil.getMsg("java.adminTab.AccessPolicy.AccessPolicyNameExists",new Object[0]));
            return accessPolicyModelJson;
        }

        final String policyDesc = accessPolicyDetails.getString("policyDesc");
        final Long userId = accessPolicyDetails.getLong("userId");
        // Flattens the chosen approvers' JSON-array text. Example: ["7","9"] becomes 7,9 and then
        // the pieces "7" and "9". The same pieces drive both the approver rows and the mail loop.
        final String approvalAdminString = accessPolicyDetails.getString("choseApprovalAdmin").replace("[", "").replace("]","").replace("\"", "");
        final String[] approvalAdmins = approvalAdminString.split(",");
        final Long currentTime = System.currentTimeMillis();
        final DataObject dataObj = PersistenceHandler.getObjects("PTRX_AccessPolicy", "POLICY_ID", policyId);


        final Row accessPolicyRow = dataObj.getRow("PTRX_AccessPolicy");
        accessPolicyRow.set("POLICY_NAME", policyName);
        accessPolicyRow.set("POLICY_DESC", policyDesc);
        accessPolicyRow.set("POLICY_OWNERID", userId);
        accessPolicyRow.set("POLICY_STATUS", 0L);//0-Pending,1-Approved,2-Rejected
        accessPolicyRow.set("TIMESTAMP", new Timestamp(currentTime));
        dataObj.updateRow(accessPolicyRow);
        PersistenceHandler.update(dataObj);

        updateAccessPolicyAdmins(approvalAdmins,Long.valueOf(accessPolicyRow.get("POLICY_ID").toString()));
        updateAccessPolicyConditionSave(policyId);
        // With a configured access URL, the mail gets an HTML link whose href is encoded with
        // IAMEncoder. Without one, it gets just the localized product label.
        String url = PersistenceHandler.getAccessURL();
        if (url!= null ) {
            url = "<a href=\""+IAMEncoder.encodeURL(url)+"\" target=\"blank\">"+I18NUserUtil.getMsg(
                "java.AccessControlUtils.Password_Manager_Pro", new Object[0])+"</a>";
        }
        else {
            url = I18NUserUtil.getMsg("java.AccessControlUtils.Password_Manager_Pro", new Object[0]);
        }
        // Mail goes only to the approver ids that updateAccessPolicyAdmins also accepted, because
        // the same null, "null" and empty filter is applied.
        if (approvalAdmins != null) {
            for (String admin : approvalAdmins) {
                if (admin != null && !"null".equals(admin) && !"".equals(admin)) {
                    final Long approverUserID = Long.valueOf(admin.toString());
                    String sub = "";
                    final String approverMessage = I18NUserUtil.getMsg("java.AccessPolicy.Mail_Message_Approver", new Object[0]);
                    // The mail body joins a greeting, the approver's first name, a localized
                    // separator, the approval message, and the login line with the link inserted.
                    final String mailBody = I18NUserUtil.getMsg("java.AccessControlUtils.Hi", new Object[0]) + PMPNotificationUtils.getFirstNameFrmUsrId(approverUserID) + I18NUserUtil.getMsg("java.AccessControlUtils.BRBR", new Object[0]) + approverMessage + I18NUserUtil.getMsg("java.AccessControlUtils.BRBRLogin_to_url_to_approve", new Object[] { url });
                    final Hashtable accSummary = new Hashtable();
                    sub = I18NUserUtil.getMsg("java.AccessPolicy.Mail_Subject_Approver", new Object[0]);
                    final String[] toAddress = { PersistenceHandler.getEmail(approverUserID) };
                    final String mailMessage = mailBody;
                    final String mailSubject = sub;
                    final String[] mailToAddress = toAddress;
                    // The lambda captures final copies of the address, subject and body, because
                    // it runs later on a pool thread. The MSP thread-local flags are set inside
                    // it, because thread-locals set on the request thread are not visible there.
                    // Send failures are only logged at FINEST, so the caller already has SUCCESS
                    // true.
                    SCHEDULER.schedule(() -> {
                        try {
                            if (MSPUtil.isMSPEnabled) {
                                PMPThreadLocal.setIsClientCall("true");
                                PMPThreadLocal.setSkipOrganizationFilter("false");
                            }
                            ClientUtil.sendMail(mailToAddress, mailSubject, mailMessage, null, "text/html;charset=utf-8");
                        }
                        catch (Exception expect) {
                            logger.log(Level.FINEST, expect.getMessage(), (Throwable)expect);
                        }
                    }, 1L, TimeUnit.SECONDS);
                }
            }
        }

        accessPolicyModelJson.put("SUCCESS",true);
        accessPolicyModelJson.put("MESSAGE",I18NUserUtil.getMsg("java.adminTab.AccessPolicy.AccessPolicyAdded",new Object[0]));
        return accessPolicyModelJson;

    }




    /**
     * Approves a pending policy after three checks. The caller's role must include
     * AccessPolicy_Authorize; only a non-null role lacking it is refused at this step. The caller
     * must not be the owner, and must be on the policy's approver list. Then the status becomes 1
     * with the caller as approver, the approver rows are cleared, every condition is marked
     * approved, and the snapshots are dropped. Each refusal returns the same unauthorized message.
     */
    public static JSONObject approveAccessPolicy(final Long policyId, final Long userId)throws Exception {
        final JSONObject accessPolicyModelJson = new JSONObject();
        final String userRole = PMPUserUtil.getUserRole(userId);
        if (userRole != null && !PMPRoleUtil.doesRoleContainFeatureRole(userRole, Roles.FeatureRole.get("AccessPolicy_Authorize").roleName)) {
                accessPolicyModelJson.put("SUCCESS",false);
                accessPolicyModelJson.put("MESSAGE",I18NUserUtil.getMsg("jsp.personal.PersonalTabView.Unauthorized_Access", new Object[0]));
                return accessPolicyModelJson;
            }
            final Long owneId = getPolicyOwner(policyId);
            if(userId.equals(owneId)){
                accessPolicyModelJson.put("SUCCESS",false);
                accessPolicyModelJson.put("MESSAGE",I18NUserUtil.getMsg("jsp.personal.PersonalTabView.Unauthorized_Access", new Object[0]));
                return accessPolicyModelJson;
            }
            Criteria criteria = new Criteria(new Column("PTRX_AccessPolicyAdmins","POLICY_ID"), policyId, Criteria.EQUAL);
            criteria = criteria.and(new Criteria(new Column("PTRX_AccessPolicyAdmins","USER_ID"), userId, Criteria.EQUAL));
            final DataObject isApproverObj = PersistenceHandler.getObjects("PTRX_AccessPolicyAdmins", criteria);

            if(!isApproverObj.containsTable("PTRX_AccessPolicyAdmins")){
                accessPolicyModelJson.put("SUCCESS",false);
                accessPolicyModelJson.put("MESSAGE",I18NUserUtil.getMsg("jsp.personal.PersonalTabView.Unauthorized_Access", new Object[0]));
                return accessPolicyModelJson;
            }

            final Long currentTime = System.currentTimeMillis();

            final DataObject dataObj = PersistenceHandler.getObjects("PTRX_AccessPolicy", "POLICY_ID", policyId);

            final Row accessPolicyRow = dataObj.getRow("PTRX_AccessPolicy");
            accessPolicyRow.set("POLICY_APPROVERID", userId);
            accessPolicyRow.set("POLICY_STATUS", 1L);//0-Pending,1-Approved,2-Rejected
            accessPolicyRow.set("TIMESTAMP", new Timestamp(currentTime));
            dataObj.updateRow(accessPolicyRow);
            PersistenceHandler.update(dataObj);


            // Clearing the approver rows means any further approve or reject on this policy fails
            // the approver-list check until editAccessPolicy writes a new list.
            PersistenceHandler.delete("PTRX_AccessPolicyAdmins","POLICY_ID",policyId);

            accessPolicyModelJson.put("SUCCESS",true);
            final DataObject condObj = PersistenceHandler.getObjects("Ptrx_AccessPolicy_Details", "POLICY_ID", policyId);
            final Iterator condIter = condObj.getRows("Ptrx_AccessPolicy_Details");
            // Every condition of the policy is marked approved in one update, so
            // restoreUnApprovedAccessPolicy will no longer delete them.
            while(condIter.hasNext()) {
                final Row condRow = (Row)condIter.next();
                condRow.set("ISPOLICYAPPROVED", true);
                condObj.updateRow(condRow);
            }
            PersistenceHandler.update(condObj);

            accessPolicyModelJson.put("MESSAGE",I18NUserUtil.getMsg("java.adminTab.AccessPolicy_Approve",new Object[0]));

            // The snapshots are dropped last, so approved values cannot be rolled back to the
            // pre-edit state afterwards.
            deleteAccessPolicyConditionTempData(policyId);


        return accessPolicyModelJson;

    }

    /**
     * Sets ISPOLICYSAVED true on every condition of the policy in one update. Both addAccessPolicy
     * and editAccessPolicy call it, so restoreAccessPolicy no longer treats those conditions as
     * unsaved.
     */
    public static void updateAccessPolicyConditionSave(final Long policyId) throws Exception {

        final JSONObject accessPolicyModelJson = new JSONObject();
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessPolicy_Details", "POLICY_ID", policyId);
        final Iterator iter = dataObj.getRows("Ptrx_AccessPolicy_Details");

        while(iter.hasNext()) {
            final Row accessPolicyRow  = (Row)iter.next();

            accessPolicyRow.set("ISPOLICYSAVED", true);
            dataObj.updateRow(accessPolicyRow);
        }
        PersistenceHandler.update(dataObj);

    }

    /**
     * Removes all snapshot rows for the policy from the three _Temp tables: conditions, criteria
     * and user groups. It is called once those snapshots are no longer needed, after approval or a
     * restore.
     */
    public static void deleteAccessPolicyConditionTempData(final Long policyId) throws Exception {


        PersistenceHandler.delete("Ptrx_AccessPolicy_Details_Temp","POLICY_ID",policyId);
        PersistenceHandler.delete("Ptrx_AccessPolicy_CriteriaDetails_Temp","POLICY_ID",policyId);
        PersistenceHandler.delete("Ptrx_AccessPolicy_UserGroup_Mapping_Temp","POLICY_ID",policyId);

    }


    /**
     * Rejects a pending policy. The caller must pass the role check and appear on the approver
     * list. The status becomes 2 with the caller recorded, the approver rows are removed, and
     * restoreUnApprovedAccessPolicy rolls the conditions back to their snapshots. The restore may
     * delete the policy row entirely, when it was new and has no approved conditions.
     */
    public static JSONObject rejectAccessPolicy(final Long policyId, final Long userId)throws Exception {
        final JSONObject accessPolicyModelJson = new JSONObject();
        final Long currentTime = System.currentTimeMillis();

        final String userRole = PMPUserUtil.getUserRole(userId);
        if (userRole != null && !PMPRoleUtil.doesRoleContainFeatureRole(userRole, Roles.FeatureRole.get("AccessPolicy_Authorize").roleName)) {
                accessPolicyModelJson.put("SUCCESS",false);
                accessPolicyModelJson.put("MESSAGE",I18NUserUtil.getMsg("jsp.personal.PersonalTabView.Unauthorized_Access", new Object[0]));
                return accessPolicyModelJson;
            }
            Criteria criteria = new Criteria(new Column("PTRX_AccessPolicyAdmins","POLICY_ID"), policyId, Criteria.EQUAL);
            criteria = criteria.and(new Criteria(new Column("PTRX_AccessPolicyAdmins","USER_ID"), userId, Criteria.EQUAL));
            final DataObject isApproverObj = PersistenceHandler.getObjects("PTRX_AccessPolicyAdmins", criteria);

            if(!isApproverObj.containsTable("PTRX_AccessPolicyAdmins")){
                accessPolicyModelJson.put("SUCCESS",false);
                accessPolicyModelJson.put("MESSAGE",I18NUserUtil.getMsg("jsp.personal.PersonalTabView.Unauthorized_Access", new Object[0]));
                return accessPolicyModelJson;
            }

            final DataObject dataObj = PersistenceHandler.getObjects("PTRX_AccessPolicy", "POLICY_ID", policyId);

            final Row accessPolicyRow = dataObj.getRow("PTRX_AccessPolicy");
            accessPolicyRow.set("POLICY_APPROVERID", userId);
            accessPolicyRow.set("POLICY_STATUS", 2L);//0-Pending,1-Approved,2-Rejected
            accessPolicyRow.set("TIMESTAMP", new Timestamp(currentTime));
            dataObj.updateRow(accessPolicyRow);
            PersistenceHandler.update(dataObj);

            PersistenceHandler.delete("PTRX_AccessPolicyAdmins","POLICY_ID",policyId);


            accessPolicyModelJson.put("SUCCESS",true);
            accessPolicyModelJson.put("MESSAGE",I18NUserUtil.getMsg("java.adminTab.AccessPolicy_Reject",new Object[0]));
            restoreUnApprovedAccessPolicy(policyId);

        return accessPolicyModelJson;

    }


    /**
     * Points the existing mapping row of every account on the resource at the given policy, one
     * update per account. Each account must already have a mapping row, or getRow returns null and
     * the set call throws. The reply is always SUCCESS true with the update message.
     */
    public static JSONObject updateNewAccountAccessPolicy(final Long policyId, final Long resourceId)throws Exception {
        final JSONObject accessPolicyModelJson = new JSONObject();
        final List<Long> accountIds = ResourceUtils.getAccountIdsBelongingToResource(resourceId);
        if (null != accountIds) {
            for (final Long accountId : accountIds) {
                final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessPolicyMapping", "ACCOUNTID", accountId);

                final Row accessPolicyRow = dataObj.getRow("Ptrx_AccessPolicyMapping");
                accessPolicyRow.set("POLICY_ID", policyId);
                dataObj.updateRow(accessPolicyRow);
                PersistenceHandler.update(dataObj);
            }
        }
        accessPolicyModelJson.put("SUCCESS",true);
        accessPolicyModelJson.put("MESSAGE",I18NUserUtil.getMsg("java.adminTab.AccessPolicy_Update",new Object[0]));
        return accessPolicyModelJson;
    }


    /**
     * Saves changes to a policy header and sends it back for approval. The duplicate-name check
     * runs only when the name has changed, so keeping the current name passes. The approver is
     * reset to 0 and the status to 0 (pending), the approver list is replaced, every condition is
     * marked saved, and the approvers are mailed as in addAccessPolicy.
     */
    public static JSONObject editAccessPolicy(final JSONObject accessPolicyDetails)throws Exception {
        final JSONObject accessPolicyModelJson = new JSONObject();
        if (!accessPolicyDetails.has("policyName") || "".equals(accessPolicyDetails.getString("policyName").trim())) {

            accessPolicyModelJson.put("SUCCESS",false);
            accessPolicyModelJson.put("MESSAGE",I18NUserUtil.getMsg("java.adminTab.AccessPolicy.AccessPolicyNameEmpty",new Object[0]));
            return accessPolicyModelJson;
        }

        final String policyName = accessPolicyDetails.getString("policyName").trim();

        final Long policyId = accessPolicyDetails.getLong("policyId");
        // getAccessPolicyName returns an empty string, not null, on a missing policy or any error,
        // so equals is never called on null here.
        final String oldPolicyName  = getAccessPolicyName(policyId);


        if(!oldPolicyName.equals(policyName)){
            final boolean isExists = isAcccessPolicyExists(policyName);
            if(isExists){
                accessPolicyModelJson.put("SUCCESS",false);
                accessPolicyModelJson.put("MESSAGE",I18NUserUtil.getMsg("java.adminTab.AccessPolicy.AccessPolicyNameExists",new Object[0]));
                return accessPolicyModelJson;
            }
        }

        final String policyDesc = accessPolicyDetails.getString("policyDesc");


        final Long userId = accessPolicyDetails.getLong("userId");
        final String approvalAdminString = accessPolicyDetails.getString("choseApprovalAdmin").replace("[", "").replace("]","").replace("\"", "");
        final String[] approvalAdmins = approvalAdminString.split(",");
        final Long currentTime = System.currentTimeMillis();
        final DataObject dataObj = PersistenceHandler.getObjects("PTRX_AccessPolicy", "POLICY_ID", policyId);


        final Row accessPolicyRow = dataObj.getRow("PTRX_AccessPolicy");
        accessPolicyRow.set("POLICY_NAME", policyName);
        accessPolicyRow.set("POLICY_DESC", policyDesc);
        accessPolicyRow.set("POLICY_OWNERID", userId);
        accessPolicyRow.set("POLICY_APPROVERID", 0L);
        accessPolicyRow.set("POLICY_STATUS", 0L);//0-Pending,1-Approved,2-Rejected
        accessPolicyRow.set("TIMESTAMP", new Timestamp(currentTime));
        dataObj.updateRow(accessPolicyRow);
        PersistenceHandler.update(dataObj);

        updateAccessPolicyAdmins(approvalAdmins,Long.valueOf(accessPolicyRow.get("POLICY_ID").toString()));

        updateAccessPolicyConditionSave(policyId);
        String url = PersistenceHandler.getAccessURL();
        if (url!= null ) {
            url = "<a href=\""+IAMEncoder.encodeURL(url)+"\" target=\"blank\">"+I18NUserUtil.getMsg(
                "java.AccessControlUtils.Password_Manager_Pro", new Object[0])+"</a>";
        }
        else {
            url = I18NUserUtil.getMsg("java.AccessControlUtils.Password_Manager_Pro", new Object[0]);
        }
        if (approvalAdmins != null) {
            for (String admin : approvalAdmins) {
                if (admin != null && !"null".equals(admin) && !"".equals(admin)) {
                    final Long approverUserID = Long.valueOf(admin.toString());
                    String sub = "";
                    final String approverMessage = I18NUserUtil.getMsg("java.AccessPolicy.Mail_Message_Approver", new Object[0]);
                    final String mailBody = I18NUserUtil.getMsg("java.AccessControlUtils.Hi", new Object[0]) + PMPNotificationUtils.getFirstNameFrmUsrId(approverUserID) + I18NUserUtil.getMsg("java.AccessControlUtils.BRBR", new Object[0]) + approverMessage + I18NUserUtil.getMsg("java.AccessControlUtils.BRBRLogin_to_url_to_approve", new Object[] { url });
                    final Hashtable accSummary = new Hashtable();
                    sub = I18NUserUtil.getMsg("java.AccessPolicy.Mail_Subject_Approver", new Object[0]);
                    final String[] toAddress = { PersistenceHandler.getEmail(approverUserID) };
                    final String mailMessage = mailBody;
                    final String mailSubject = sub;
                    final String[] mailToAddress = toAddress;
                    SCHEDULER.schedule(() -> {
                        try {
                            if (MSPUtil.isMSPEnabled) {
                                PMPThreadLocal.setIsClientCall("true");
                                PMPThreadLocal.setSkipOrganizationFilter("false");
                            }
                            ClientUtil.sendMail(mailToAddress, mailSubject, mailMessage, null, "text/html;charset=utf-8");
                        }
                        catch (Exception expect) {
                            logger.log(Level.FINEST, expect.getMessage(), (Throwable)expect);
                        }
                    }, 1L, TimeUnit.SECONDS);
                }
            }
        }

        accessPolicyModelJson.put("SUCCESS",true);
        accessPolicyModelJson.put("MESSAGE",I18NUserUtil.getMsg("java.adminTab.AccessPolicy.AccessPolicyEditMessage",new Object[0]));
        return accessPolicyModelJson;

    }



    /**
     * Updates one condition in place and resets it to unsaved and unapproved. It validates like
     * addAccessPolicyCondition, but skips the duplicate-name check when the name is unchanged. If
     * the policy already has a name, meaning addAccessPolicy has run, the live condition, criteria
     * and group rows are first copied into the _Temp tables. A later reject or restore can then
     * bring them back. The group and criteria rows are then rewritten.
     */
    public static JSONObject editAccessPolicyCondition(final JSONObject policyConditionDetails)throws Exception {

        final JSONObject accessPolicyCoditionModelJson = new JSONObject();
        if (!policyConditionDetails.has("conditionName") || "".equals(policyConditionDetails.getString("conditionName").trim())) {

            accessPolicyCoditionModelJson.put("SUCCESS", false);
            accessPolicyCoditionModelJson.put("MESSAGE", I18NUserUtil.getMsg("java.adminTab.AccessPolicy.ConditionNameEmpty", new Object[0]));
            return accessPolicyCoditionModelJson;
        }

        final String conditionName = policyConditionDetails.getString("conditionName").trim();
        final Long policycondId = policyConditionDetails.getLong("policyCondId");
        final String oldPolicyName  = getAccessPolicyConditionName(policycondId);

        if(!oldPolicyName.equals(conditionName)){
            final boolean isExists = isAcccessPolicyConditionExists(conditionName);
            if(isExists){
                accessPolicyCoditionModelJson.put("SUCCESS",false);
                accessPolicyCoditionModelJson.put("MESSAGE",I18NUserUtil.getMsg("java.adminTab.AccessPolicy.ConditionNameExists",new Object[0]));
                return accessPolicyCoditionModelJson;
            }

        }
        final String conditionDesc = policyConditionDetails.getString("conditionDesc");
        policyConditionDetails.getString("passwordPolicySelect");

        // Read only so that a missing field throws JSONException; the value itself is not used.
        policyConditionDetails.getLong("userId");
        policyConditionDetails.getLong("accessControlSelect");
        final Long policyId = policyConditionDetails.getLong("policyId");
        final String policyName = policyConditionDetails.getString("policyName");
        final String policyDesc = policyConditionDetails.getString("policyDesc");
        final Boolean isRDP = policyConditionDetails.has("accessPolicyAllowCheck_1")? true : false;
        final Boolean isSSH = policyConditionDetails.has("accessPolicyAllowCheck_2")? true : false;
        final Boolean isRemoteApp = policyConditionDetails.has("accessPolicyAllowCheck_3")? true : false;
        final Boolean isLandingServ = policyConditionDetails.has("accessPolicyAllowCheck_4")? true : false;
        final Boolean isPassReset = policyConditionDetails.has("accessPolicyAllowCheck_5")? true : false;
        final Boolean isPrivilegeElev = policyConditionDetails.has("accessPolicyAllowCheck_6")? true : false;
        final Boolean isSQL = policyConditionDetails.has("accessPolicyAllowCheck_7")? true : false;
        final Boolean isSSPELin = policyConditionDetails.has("accessPolicyAllowCheck_8")? true : false;
        final Boolean isSSPEWin = policyConditionDetails.has("accessPolicyAllowCheck_9")? true : false;


        if(isRDP || isSSH || isRemoteApp || isLandingServ || isPassReset || isPrivilegeElev || isSQL || isSSPELin || isSSPEWin) {}
        else{

            accessPolicyCoditionModelJson.put("SUCCESS", false);
            accessPolicyCoditionModelJson.put("MESSAGE", I18NUserUtil.getMsg("java.adminTab.AccessPolicy.NoconditionMessage", new Object[0]));
            return accessPolicyCoditionModelJson;
        }
        final Long actionId = policyConditionDetails.getLong("Policyaction");
        final Long userGroupOption = policyConditionDetails.getLong("userGroupOption");
        String usergroupString = "";
        // Unlike addAccessPolicyCondition, the groups are parsed whatever the option.
        // updateUserGroupMapping still ignores them for option 1.
        if(policyConditionDetails.has("choseUserGroup")){
            usergroupString = policyConditionDetails.getString("choseUserGroup").replaceAll("\\[", "").replaceAll("\\]","").replace("\"", "");

        }
        final String[] usergroup = usergroupString.split(",");

        final Long currentTime = System.currentTimeMillis();
        // All three live row sets are loaded before anything changes, so the snapshot copies below
        // take the values from before this edit.
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessPolicy_Details", "POLICY_CONDITION_ID",policycondId);
        final DataObject dataObj1 = PersistenceHandler.getObjects("Ptrx_AccessPolicy_CriteriaDetails", "POLICY_CONDITION_ID",policycondId);
        final DataObject dataObj2 = PersistenceHandler.getObjects("Ptrx_AccessPolicy_UserGroup_Mapping", "POLICY_CONDITION_ID", policycondId);


        final String unSavedPolicy = getAccessPolicyName(policyId);


        // A policy created by addAccessPolicyCondition has no name until addAccessPolicy sets one.
        // Conditions of such a policy have never been saved, so no snapshot is taken for them.
        // Each snapshot replaces the previous one for the condition, so the _Temp tables hold the
        // state just before the latest edit.
        if(unSavedPolicy != null && !"".equals(unSavedPolicy)){

            updateAccessPolicyConditionTempTable(dataObj, policycondId);
            updateAccessPolicyConditionCriterTempTable(dataObj1, policycondId);
            updateAccessPolicyConditionUserGrpTempTable(dataObj2, policycondId);
        }

            // The condition must exist; getRow returns null for an unknown id, and the first set
            // call then fails.
            final Row accessPolicyCondRow = dataObj.getRow("Ptrx_AccessPolicy_Details");
            accessPolicyCondRow.set("POLICY_ID",policyId);
            accessPolicyCondRow.set("CONDITION_NAME",conditionName);
            accessPolicyCondRow.set("CONDITION_DESC",conditionDesc);
            accessPolicyCondRow.set("ISLANDINGSERVER",isLandingServ);
            accessPolicyCondRow.set("ISPASSWORDRESET",isPassReset);
            accessPolicyCondRow.set("ISRDP",isRDP);
            accessPolicyCondRow.set("ISPRIVILEGEELEVATION",isPrivilegeElev);
            accessPolicyCondRow.set("iSREMOTEAPP",isRemoteApp);
            accessPolicyCondRow.set("ISSSH",isSSH);
            accessPolicyCondRow.set("ISSQL",isSQL);
            accessPolicyCondRow.set("ISSSPELIN",isSSPELin);
            accessPolicyCondRow.set("ISSSPEWIN",isSSPEWin);
            accessPolicyCondRow.set("ISPOLICYSAVED",false);
            accessPolicyCondRow.set("ISPOLICYAPPROVED",false);
            accessPolicyCondRow.set("POLICY_ACTIONID",actionId);
            accessPolicyCondRow.set("TIMESTAMP", new Timestamp(currentTime));
            dataObj.updateRow(accessPolicyCondRow);
            PersistenceHandler.update(dataObj);



        updateUserGroupMapping(userGroupOption, usergroup,  policycondId,  policyId);

        JSONArray criteriaJSON = new JSONArray();
        criteriaJSON = constructCriteriaJSON(policyConditionDetails);
        final String criteriaexpersion = policyConditionDetails.getString("advancecriteria");
        updateAccessPolicyCriteriaValue(criteriaJSON, policycondId, policyId, criteriaexpersion);

        accessPolicyCoditionModelJson.put("POLICYID",policyId);
        accessPolicyCoditionModelJson.put("policyName",policyName);
        accessPolicyCoditionModelJson.put("policyDesc",policyDesc);
        accessPolicyCoditionModelJson.put("SUCCESS", true);
        accessPolicyCoditionModelJson.put("MESSAGE", I18NUserUtil.getMsg("java.adminTab.AccessPolicy.conditionUpdatedMessage", new Object[0]));
        return accessPolicyCoditionModelJson;


    }


    /**
     * Copies the live criteria row of a condition into the snapshot table after deleting any older
     * snapshot for that condition id. The DataObject must hold a Ptrx_AccessPolicy_CriteriaDetails
     * row, or the gets on a null row fail.
     */
    public static void updateAccessPolicyConditionCriterTempTable(final DataObject dataObj, final Long policyCondId) throws Exception{
        final Row accessPolicyCriteriaRow = new Row("Ptrx_AccessPolicy_CriteriaDetails_Temp");
        final Row accessPolicyCondRow = dataObj.getRow("Ptrx_AccessPolicy_CriteriaDetails");

        final Criteria criteriaDlete = new Criteria(new Column("Ptrx_AccessPolicy_CriteriaDetails_Temp", "POLICY_CONDITION_ID"), policyCondId, Criteria.EQUAL);

        PersistenceHandler.delete(criteriaDlete);

        final DataObject adddataObj = PersistenceHandler.getNewDO();
        accessPolicyCriteriaRow.set("POLICY_CONDITION_ID",accessPolicyCondRow.get("POLICY_CONDITION_ID"));
        accessPolicyCriteriaRow.set("CRITERIA_ID",accessPolicyCondRow.get("CRITERIA_ID"));
        accessPolicyCriteriaRow.set("POLICY_ID",accessPolicyCondRow.get("POLICY_ID"));
        accessPolicyCriteriaRow.set("CRITERIAVALUE",accessPolicyCondRow.get("CRITERIAVALUE"));
        accessPolicyCriteriaRow.set("CRITERIAEXPRESSION",accessPolicyCondRow.get("CRITERIAEXPRESSION"));
        adddataObj.addRow(accessPolicyCriteriaRow);
        PersistenceHandler.update(adddataObj);

    }


    /**
     * Copies every live user-group row of a condition into the snapshot table in one update, after
     * deleting the condition's old snapshot rows. An empty input leaves the condition with no
     * snapshot group rows.
     */
    public static void updateAccessPolicyConditionUserGrpTempTable(final DataObject dataObj, final Long policyCondId)throws Exception{

        final Criteria criteriaDlete = new Criteria(new Column("Ptrx_AccessPolicy_UserGroup_Mapping_Temp", "POLICY_CONDITION_ID"), policyCondId, Criteria.EQUAL);

        PersistenceHandler.delete(criteriaDlete);

        final DataObject adddataObj = PersistenceHandler.getNewDO();
        final Iterator grpIter = dataObj.getRows("Ptrx_AccessPolicy_UserGroup_Mapping");
        while(grpIter.hasNext()){
        final Row accessPolicyCondRow = (Row)grpIter.next();
        final Row accessPolicyUserGroupRow = new Row("Ptrx_AccessPolicy_UserGroup_Mapping_Temp");
        accessPolicyUserGroupRow.set("USERGROUP_MAPPING_ID",accessPolicyCondRow.get("USERGROUP_MAPPING_ID"));
        accessPolicyUserGroupRow.set("POLICY_CONDITION_ID",accessPolicyCondRow.get("POLICY_CONDITION_ID"));
        accessPolicyUserGroupRow.set("USERGROUPID",accessPolicyCondRow.get("USERGROUPID"));
        accessPolicyUserGroupRow.set("ISEXCLUDE",accessPolicyCondRow.get("ISEXCLUDE"));
        accessPolicyUserGroupRow.set("POLICY_ID",accessPolicyCondRow.get("POLICY_ID"));
        accessPolicyUserGroupRow.set("USERGROUPOPTION",accessPolicyCondRow.get("USERGROUPOPTION"));
        adddataObj.addRow(accessPolicyUserGroupRow);
        }
        PersistenceHandler.update(adddataObj);

    }

    /**
     * Snapshots the live condition row after deleting any older snapshot with the same id.
     * ISPOLICYSAVED and ISPOLICYAPPROVED are not copied; restoreAccessPolicyTable sets the saved
     * flag itself when copying back.
     */
    public static void updateAccessPolicyConditionTempTable(final DataObject dataObj, final Long policyCondId) throws Exception{
        final Row accessPolicyCondTempRow = new Row("Ptrx_AccessPolicy_Details_Temp");
        final Row accessPolicyCondRow = dataObj.getRow("Ptrx_AccessPolicy_Details");

        final Criteria criteriaDlete = new Criteria(new Column("Ptrx_AccessPolicy_Details_Temp", "POLICY_CONDITION_ID"), policyCondId, Criteria.EQUAL);

        PersistenceHandler.delete(criteriaDlete);

        final DataObject adddataObj = PersistenceHandler.getNewDO();
        accessPolicyCondTempRow.set("POLICY_CONDITION_ID",accessPolicyCondRow.get("POLICY_CONDITION_ID"));
        accessPolicyCondTempRow.set("POLICY_ID",accessPolicyCondRow.get("POLICY_ID"));
        accessPolicyCondTempRow.set("CONDITION_NAME",accessPolicyCondRow.get("CONDITION_NAME"));
        accessPolicyCondTempRow.set("CONDITION_DESC",accessPolicyCondRow.get("CONDITION_DESC"));
        accessPolicyCondTempRow.set("ISLANDINGSERVER",accessPolicyCondRow.get("ISLANDINGSERVER"));
        accessPolicyCondTempRow.set("ISPASSWORDRESET",accessPolicyCondRow.get("ISPASSWORDRESET"));
        accessPolicyCondTempRow.set("ISRDP",accessPolicyCondRow.get("ISRDP"));
        accessPolicyCondTempRow.set("ISPRIVILEGEELEVATION",accessPolicyCondRow.get("ISPRIVILEGEELEVATION"));
        accessPolicyCondTempRow.set("iSREMOTEAPP",accessPolicyCondRow.get("iSREMOTEAPP"));
        accessPolicyCondTempRow.set("ISSSH",accessPolicyCondRow.get("ISSSH"));
        accessPolicyCondTempRow.set("ISSQL",accessPolicyCondRow.get("ISSQL"));
        accessPolicyCondTempRow.set("ISSSPELIN",accessPolicyCondRow.get("ISSSPELIN"));
        accessPolicyCondTempRow.set("ISSSPEWIN",accessPolicyCondRow.get("ISSSPEWIN"));
        accessPolicyCondTempRow.set("POLICY_ACTIONID",accessPolicyCondRow.get("POLICY_ACTIONID"));
        accessPolicyCondTempRow.set("TIMESTAMP",accessPolicyCondRow.get("TIMESTAMP"));
         adddataObj.addRow(accessPolicyCondTempRow);
         PersistenceHandler.update(adddataObj);
    }


    /**
     * Looks a policy up by exact name and returns its id, or 0 when no policy has that name.
     */
    public static Long getPolicyID(final String policyName) throws Exception {

        Long policyId=0L;
        final DataObject policyObj=PersistenceHandler.getObjects("PTRX_AccessPolicy", "POLICY_NAME", policyName);

        if(policyObj.containsTable("PTRX_AccessPolicy")){
            final Row policyRow  = policyObj.getRow("PTRX_AccessPolicy");
            policyId=Long.valueOf(policyRow.get("POLICY_ID").toString());
        }

        return policyId;
    }

    /**
     * Returns the policy mapped to one account, or 0 when the account has no mapping row.
     */
    public static Long getAccountMappedPolicyId(Long accountId) throws Exception {

        Long policyId=0L;
        final DataObject policyObj=PersistenceHandler.getObjects("Ptrx_AccessPolicyMapping", "ACCOUNTID", accountId);

        if(policyObj.containsTable("Ptrx_AccessPolicyMapping")){
            final Row policyRow  = policyObj.getRow("Ptrx_AccessPolicyMapping");
            policyId=Long.valueOf(policyRow.get("POLICY_ID").toString());
        }

        return policyId;
    }

    /**
     * Finds the policy for a resource. If the resource has an account list, it uses the mapping of
     * any one of those accounts. If the list is null, it falls back to the resource-group lookup.
     * When accounts exist but none are mapped, the result is 0 and the group lookup is not tried.
     */
    public static Long getResourceAccessPolicyID(Long resourceId) throws Exception {
        Long policyId=0L;
        final List<Long> accountIds = ResourceUtils.getAccountIdsBelongingToResource(resourceId);
        if(null != accountIds) {

        	Criteria criteria = new Criteria(new Column("Ptrx_AccessPolicyMapping","ACCOUNTID"),accountIds.toArray(),8);

        	final DataObject policyObj=PersistenceHandler.getObjects("Ptrx_AccessPolicyMapping", criteria);

        	if(policyObj.containsTable("Ptrx_AccessPolicyMapping")){
        		final Row policyRow  = policyObj.getRow("Ptrx_AccessPolicyMapping");
        		policyId=Long.valueOf(policyRow.get("POLICY_ID").toString());
        	}
        }

        else {

        	policyId = getResourceGroupAccessPolicyID(resourceId);

        }

        return policyId;
    }

    /**
     * Returns the policy of the most recently mapped group that contains the resource, or 0. The
     * group mappings are sorted on TIMESTAMP descending and the first row is taken. Example:
     * groups mapped at times 100 and 200 give the policy from the 200 mapping.
     */
    public static Long getResourceGroupAccessPolicyID(Long resourceId) throws Exception{
        Long policyId= 0L;
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessPolicy_ResourceGroup_Mapping"));
        Column column= new Column("Ptrx_AccessPolicy_ResourceGroup_Mapping","POLICY_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_AccessPolicy_ResourceGroup_Mapping","GROUPID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_ResourceGroupMembers","GROUPID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_ResourceGroupMembers","RESOURCEID");
        queryImpl.addSelectColumn(column);
        final Join join           = new Join("Ptrx_AccessPolicy_ResourceGroup_Mapping", "Ptrx_ResourceGroupMembers", new String[] { "GROUPID" }, new String[] { "GROUPID" }, 2);
        queryImpl.addJoin(join);
        SortColumn sortcol = new SortColumn("Ptrx_AccessPolicy_ResourceGroup_Mapping", "TIMESTAMP",false);
        queryImpl.addSortColumn(sortcol);
        Criteria criteria= new Criteria(new Column("Ptrx_ResourceGroupMembers","RESOURCEID"),resourceId,Criteria.EQUAL);
        queryImpl.setCriteria(criteria);
        DataObject resgrpDO  = (DataObject)PersistenceHandler.persistence.get(queryImpl);
        if(resgrpDO.containsTable("Ptrx_AccessPolicy_ResourceGroup_Mapping")) {
        final Row policyRow = resgrpDO.getFirstRow("Ptrx_AccessPolicy_ResourceGroup_Mapping");
        policyId=Long.valueOf(policyRow.get("POLICY_ID").toString());
        }
     return policyId;
    }


    /**
     * Returns the policy name, or an empty string when the policy is missing or the lookup throws.
     * A policy without a name makes toString throw inside the try, which also yields an empty
     * string. editAccessPolicyCondition relies on that to spot policies not yet saved with
     * addAccessPolicy.
     */
    public static String getAccessPolicyName(Long policyId) throws Exception {

        String policyName="";
        try {
            final DataObject policyObj=PersistenceHandler.getObjects("PTRX_AccessPolicy", "POLICY_ID", policyId);

            if(policyObj.containsTable("PTRX_AccessPolicy")){
                final Row policyRow  = policyObj.getRow("PTRX_AccessPolicy");
                policyName=policyRow.get("POLICY_NAME").toString();
            }
        }
        catch (final Exception expect) {

            logger.log(Level.FINEST, expect.getMessage(), expect);
        }

        return policyName;
    }

    /**
     * Returns the condition name, or an empty string when the id is unknown. There is no catch
     * here, so lookup errors reach the caller.
     */
    public static String getAccessPolicyConditionName(Long policyCondId) throws Exception {

        String policyCondName="";
        final DataObject policyObj=PersistenceHandler.getObjects("Ptrx_AccessPolicy_Details", "POLICY_CONDITION_ID", policyCondId);

        if(policyObj.containsTable("Ptrx_AccessPolicy_Details")){
            final Row policyRow  = policyObj.getRow("Ptrx_AccessPolicy_Details");
            policyCondName=policyRow.get("CONDITION_NAME").toString();
        }

        return policyCondName;
    }


    /**
     * Reads USERGROUPOPTION from the first live mapping row of the condition. It returns 0 when
     * the condition has no rows, which the edit models treat as no option chosen.
     */
    public static Long getAccessPolicyConditionUserGrpOpt(Long policyCondId) throws Exception{

        Long policyCondUsrgrpOpt =0L;
        final DataObject policyObj=PersistenceHandler.getObjects("Ptrx_AccessPolicy_UserGroup_Mapping", "POLICY_CONDITION_ID", policyCondId);

        if(policyObj.containsTable("Ptrx_AccessPolicy_UserGroup_Mapping")){
            final Row accessPolicyUserGroupRow  = policyObj.getFirstRow("Ptrx_AccessPolicy_UserGroup_Mapping");
            policyCondUsrgrpOpt=Long.valueOf(accessPolicyUserGroupRow.get("USERGROUPOPTION").toString());
        }

        return policyCondUsrgrpOpt;
    }

    /**
     * Snapshot-table twin of the option reader, used by the _Temp edit model; 0 when the condition
     * has no snapshot group rows.
     */
    public static Long getAccessPolicyConditionUserGrpTempOpt(Long policyCondId) throws Exception{

        Long policyCondUsrgrpOpt =0L;
        final DataObject policyObj=PersistenceHandler.getObjects("Ptrx_AccessPolicy_UserGroup_Mapping_Temp", "POLICY_CONDITION_ID", policyCondId);

        if(policyObj.containsTable("Ptrx_AccessPolicy_UserGroup_Mapping_Temp")){
            final Row accessPolicyUserGroupRow  = policyObj.getFirstRow("Ptrx_AccessPolicy_UserGroup_Mapping_Temp");
            policyCondUsrgrpOpt=Long.valueOf(accessPolicyUserGroupRow.get("USERGROUPOPTION").toString());
        }

        return policyCondUsrgrpOpt;
    }


    /**
     * Returns the stored action id of a live condition, or 0 when it does not exist.
     */
    public static Long getAccessPolicyActionId(Long policyCondId) throws Exception {
        Long policyCondActionId =0L;

        final DataObject policyObj=PersistenceHandler.getObjects("Ptrx_AccessPolicy_Details", "POLICY_CONDITION_ID", policyCondId);

        if(policyObj.containsTable("Ptrx_AccessPolicy_Details")){
            final Row accessPolicyUserGroupRow  = policyObj.getFirstRow("Ptrx_AccessPolicy_Details");
            policyCondActionId=Long.valueOf(accessPolicyUserGroupRow.get("POLICY_ACTIONID").toString());
        }

        return policyCondActionId;
    }

    /**
     * Returns the stored action id from the condition's snapshot row, or 0 when there is no
     * snapshot.
     */
    public static Long getAccessPolicyTempActionId(Long policyCondId) throws Exception {
        Long policyCondActionId =0L;

        final DataObject policyObj=PersistenceHandler.getObjects("Ptrx_AccessPolicy_Details_Temp", "POLICY_CONDITION_ID", policyCondId);

        if(policyObj.containsTable("Ptrx_AccessPolicy_Details_Temp")){
            final Row accessPolicyUserGroupRow  = policyObj.getFirstRow("Ptrx_AccessPolicy_Details_Temp");
            policyCondActionId=Long.valueOf(accessPolicyUserGroupRow.get("POLICY_ACTIONID").toString());
        }

        return policyCondActionId;
    }

    /**
     * Convenience form that returns group ids rather than names.
     */
    public static ArrayList getAccessPolicyConditionUserGrp(Long policyCondId) throws Exception{
        return getAccessPolicyConditionUserGrp(policyCondId, false);
    }


    /**
     * Lists the groups linked to a live condition, either by id or, with the flag set, by name
     * from AccessControlUtils. Option-1 rows are skipped because they carry no USERGROUPID.
     * Excluded groups (option 3) are listed the same way as included ones. The group name is
     * looked up even when only ids are returned.
     */
    public static ArrayList getAccessPolicyConditionUserGrp(Long policyCondId, boolean isUserGroupNameList) throws Exception{

        final ArrayList policyCondUsrgrp = new ArrayList();
        final DataObject policyObj=PersistenceHandler.getObjects("Ptrx_AccessPolicy_UserGroup_Mapping", "POLICY_CONDITION_ID", policyCondId);

        if(policyObj.containsTable("Ptrx_AccessPolicy_UserGroup_Mapping")){
            final Iterator<Row> accessPolicyUserGroupRows  = policyObj.getRows("Ptrx_AccessPolicy_UserGroup_Mapping");
            while(accessPolicyUserGroupRows.hasNext()){
                final Row usergrrow = accessPolicyUserGroupRows.next();
                final Long option = Long.valueOf(usergrrow.get("USERGROUPOPTION").toString());
                if(option != 1){
                final Long groupId = Long.valueOf(usergrrow.get("USERGROUPID").toString());
                final String grpName = AccessControlUtils.getUserGroupName(groupId);
                    if(isUserGroupNameList) {
                        policyCondUsrgrp.add(grpName);
                    } else {
                policyCondUsrgrp.add(groupId);
            }

            }}
        }

        return policyCondUsrgrp;
    }


    /**
     * Convenience form of the snapshot group reader that returns ids.
     */
    public static ArrayList getAccessPolicyConditionUserGrpTemp(Long policyCondId) throws Exception{
        return getAccessPolicyConditionUserGrpTemp(policyCondId,false);
    }

    /**
     * Snapshot-table twin of getAccessPolicyConditionUserGrp, with the same option-1 skip and the
     * same id-or-name choice.
     */
    public static ArrayList getAccessPolicyConditionUserGrpTemp(Long policyCondId,boolean isUserGroupNameList) throws Exception{

        final ArrayList policyCondUsrgrp = new ArrayList();
        final DataObject policyObj=PersistenceHandler.getObjects("Ptrx_AccessPolicy_UserGroup_Mapping_Temp", "POLICY_CONDITION_ID", policyCondId);

        if(policyObj.containsTable("Ptrx_AccessPolicy_UserGroup_Mapping_Temp")){
            final Iterator<Row> accessPolicyUserGroupRows  = policyObj.getRows("Ptrx_AccessPolicy_UserGroup_Mapping_Temp");
            while(accessPolicyUserGroupRows.hasNext()){
                final Row usergrrow = accessPolicyUserGroupRows.next();
                final Long option = Long.valueOf(usergrrow.get("USERGROUPOPTION").toString());
                if(option != 1){
                final Long groupId = Long.valueOf(usergrrow.get("USERGROUPID").toString());
                final String grpName = AccessControlUtils.getUserGroupName(groupId);
                    if(isUserGroupNameList) {
                        policyCondUsrgrp.add(grpName);
                    } else {
                policyCondUsrgrp.add(groupId);
            }

            }}
        }

        return policyCondUsrgrp;
    }


    /**
     * Returns POLICY_OWNERID, or 0 for an unknown policy. With 0, the owner comparisons in approve
     * and delete do not match any real user id.
     */
    public static Long getPolicyOwner(final Long policyId) throws Exception {

        Long policyownerId=0L;
        final DataObject policyObj=PersistenceHandler.getObjects("PTRX_AccessPolicy", "POLICY_ID", policyId);

        if(policyObj.containsTable("PTRX_AccessPolicy")){
            final Row policyRow  = policyObj.getRow("PTRX_AccessPolicy");
            policyownerId=Long.valueOf(policyRow.get("POLICY_OWNERID").toString());
        }

        return policyownerId;
    }

    /**
     * Finds a condition id by its unique name. addAccessPolicyCondition calls it right after the
     * insert to learn the new id. It returns 0 when no condition has the name.
     */
    public static Long getPolicyConditionID(final String conditioname) throws Exception {

        Long policyCoditionId=0L;
        final DataObject policyObj=PersistenceHandler.getObjects("Ptrx_AccessPolicy_Details", "CONDITION_NAME", conditioname);

        if(policyObj.containsTable("Ptrx_AccessPolicy_Details")){
            final Row policyRow  = policyObj.getRow("Ptrx_AccessPolicy_Details");
            policyCoditionId=Long.valueOf(policyRow.get("POLICY_CONDITION_ID").toString());
        }

        return policyCoditionId;
    }

    /**
     * Finds the policy owning the named condition. For a newly created policy, this is how
     * addAccessPolicyCondition learns the id assigned to it. It returns 0 when no condition has
     * the name.
     */
    public static Long getConditionPolicyID(final String conditioname) throws Exception {

        Long policyId=0L;
        final DataObject policyObj=PersistenceHandler.getObjects("Ptrx_AccessPolicy_Details", "CONDITION_NAME", conditioname);

        if(policyObj.containsTable("Ptrx_AccessPolicy_Details")){
            final Row policyRow  = policyObj.getRow("Ptrx_AccessPolicy_Details");
            policyId=Long.valueOf(policyRow.get("POLICY_ID").toString());
        }

        return policyId;
    }

    /**
     * Lists the ids of every live condition of a policy; empty when the policy has none.
     */
    public static ArrayList<Long> getAccessPolicyConditionIds(final Long policyId) throws Exception {

        final ArrayList<Long> policyCoditionIds = new ArrayList<Long>();
        final DataObject policyObj=PersistenceHandler.getObjects("Ptrx_AccessPolicy_Details", "POLICY_ID", policyId);

        if(policyObj.containsTable("Ptrx_AccessPolicy_Details")){

            final Iterator<Row> accessPolicyConditionRows  = policyObj.getRows("Ptrx_AccessPolicy_Details");
            while(accessPolicyConditionRows.hasNext()){
                final Row policyRow = accessPolicyConditionRows.next();

                policyCoditionIds.add(Long.valueOf(policyRow.get("POLICY_CONDITION_ID").toString()));
            }

        }

        return policyCoditionIds;
    }


    /**
     * True when at least one live condition already uses the name. Snapshot rows are not checked.
     */
    public static boolean isAcccessPolicyConditionExists(final String policyConditionName) throws Exception {

        boolean isExists = false;
        final int rowCount = PersistenceHandler.getRowCount("Ptrx_AccessPolicy_Details", "CONDITION_NAME", policyConditionName, false);
        if(rowCount > 0 )
            isExists = true;

        return isExists;
    }

    /**
     * True when any policy row already carries the name; policies still without a name never
     * match.
     */
    public static boolean isAcccessPolicyExists(final String policyName) throws Exception {

        boolean isExists = false;
        final int rowCount = PersistenceHandler.getRowCount("PTRX_AccessPolicy", "POLICY_NAME", policyName, false);
        if(rowCount > 0 )
            isExists = true;

        return isExists;
    }

    /**
     * True when the user has a row in the policy's approver list. Approve and reject remove those
     * rows, so this is false once a decision has been made.
     */
    public static boolean isApproverAdmin(final Long userId, final Long policyId)throws Exception{

        boolean isApproverAdmin = false;


        final Column policyCol = new Column("PTRX_AccessPolicyAdmins","POLICY_ID");
        Criteria crit = new Criteria(policyCol, policyId, Criteria.EQUAL);
        crit = crit.and(new Criteria(new Column("PTRX_AccessPolicyAdmins","USER_ID"),userId,Criteria.EQUAL));
        final DataObject admDO = PersistenceHandler.getObjects("PTRX_AccessPolicyAdmins",crit);
        if (admDO.containsTable("PTRX_AccessPolicyAdmins")) {
            isApproverAdmin = true;
        }

        return isApproverAdmin;
    }


    /**
     * Deletes the listed policies owned by the given user and skips the rest. Skipping any policy
     * turns both the returned message and the audit text into the not-owner version, even if other
     * ids were deleted. One audit entry covers the whole batch. Any exception, including a
     * non-numeric id, is logged and turned into the generic error message. Deletions made before
     * the failure stay.
     */
    public static String deleteAccessPolicy(final String[] policyIds, final String userName, final String ipAddress) throws Exception {
        try {
            String message = I18NUserUtil.getMsg("java.DeletePasswordRule.Policies_have_been_deleted_successfully", new Object[0]);
            String auditMessage = message;
            final Long userId = PersistenceHandler.getUserId(userName);
            for (String policyId : policyIds) {
                final Long delPolicyId = new Long(policyId);
                final Long owneId = getPolicyOwner(delPolicyId);
                // userId comes from the user name, and getPolicyOwner returns 0 for a missing
                // policy, so an unknown policy id is also treated as not owned.
                if(!userId.equals(owneId)){
                     message = I18NUserUtil.getMsg("java.DeleteAccessPolicy.Policy_delete_Unsuccessfull_Not_Owner", new Object[0]);
                     auditMessage = I18NUserUtil.getMsg("java.DeleteAccessPolicy.Policy_delete_Unsuccessfull_Not_Owner_Audit", new Object[0]);
                }
                else
                PersistenceHandler.delete("PTRX_AccessPolicy", "POLICY_ID", delPolicyId);
            }
            PersistenceHandler.resourceAudit("NA", "NA", userName, ipAddress, AuditConstants.accessPolicydeleted, auditMessage, I18NUtil.getMsg("java.AddAccountAction.NA"));
            return message;
        }
        catch (Exception expect) {
            logger.log(Level.FINEST, expect.getMessage(), expect);
            return I18NUserUtil.getMsg("java.DeletePasswordRule.Error_while_deleting_policies", new Object[0]);
        }

    }

    /**
     * Deletes each listed condition row by id and writes one audit entry with the success message.
     * A non-numeric id stops the loop, keeps the earlier deletions, and returns the generic error
     * message.
     */
    public static String deleteAccessPolicyCondition(final String[] policycondIds, final String userName, final String ipAddress) throws Exception {
        try {
            final String message = I18NUserUtil.getMsg("java.DeletePasswordRule.Policies_have_been_deleted_successfully", new Object[0]);
                for (final String policyId : policycondIds) {
                    final Long delPolicyId = new Long(policyId);
                    PersistenceHandler.delete("Ptrx_AccessPolicy_Details", "POLICY_CONDITION_ID", delPolicyId);
                }
            PersistenceHandler.resourceAudit("NA", "NA", userName, ipAddress, AuditConstants.accessPolicydeleted, message, I18NUtil.getMsg("java.AddAccountAction.NA"));
            return message;
        }
        catch (Exception expect) {
            logger.log(Level.FINEST, expect.getMessage(), expect);
            return I18NUserUtil.getMsg("java.DeletePasswordRule.Error_while_deleting_policies", new Object[0]);
        }

    }


}
