package com.adventnet.passtrix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Iterator;

import org.junit.jupiter.api.Test;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

class AccessPolicyUtilTest {

    /** A policy whose two conditions were edited, then rejected: both backed-up conditions come back. */
    @Test
    void bothEditedConditionsAreRestored() throws Exception {
        FirstStart.run();
        DataObject d = DataAccess.constructDataObject();
        Row policy = new Row("PTRX_AccessPolicy");
        policy.set("POLICY_NAME", "policy" + System.nanoTime());
        d.addRow(policy);
        for (String name : new String[] {"first", "second"}) {
            Row temp = new Row("Ptrx_AccessPolicy_Details_Temp");
            temp.set("POLICY_ID", policy.get("POLICY_ID"));
            temp.set("CONDITION_NAME", name);
            d.addRow(temp);
        }
        DataAccess.add(d);
        Long policyId = (Long) policy.get("POLICY_ID");

        AccessPolicyUtil.restoreAccessPolicyTable(policyId);

        int restored = 0;
        for (Iterator<?> it = PersistenceHandler.getObjects("Ptrx_AccessPolicy_Details", "POLICY_ID", policyId).getRows("Ptrx_AccessPolicy_Details"); it.hasNext(); it.next()) {
            restored++;
        }
        assertEquals(2, restored);
    }
}
