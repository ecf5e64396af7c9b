package com.adventnet.passtrix.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.FirstStart;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

class ZeroTrustAgentUtilTest {

    @BeforeAll
    static void firstStart() throws Exception {
        FirstStart.run();
    }

    @Test
    void encryptedStorageCountsWithItsOwnWeight() throws Exception {
        long resourceId = System.nanoTime();
        // weights of the five checks the agent reports; the disk encryption check is weighed by Driver_Integrity
        DataObject d = DataAccess.constructDataObject();
        Row weights = new Row("Ptrx_DeviceTrustScoreWeight");
        weights.set("AV_Software", 10);
        weights.set("Driver_Integrity", 30);
        weights.set("Firewall_Enabled", 0);
        weights.set("Process_Services", "0");
        weights.set("Secure_Boot", 0);
        weights.set("Session_Recording", (int) (resourceId % 100000));
        d.addRow(weights);
        DataAccess.add(d);
        Criteria ours = new Criteria(new Column("Ptrx_DeviceTrustScoreWeight", "Session_Recording"), weights.get("Session_Recording"), QueryConstants.EQUAL);
        Criteria score = new Criteria(new Column("Ptrx_DeviceTrustScore", "Resource_ID"), resourceId, QueryConstants.EQUAL);
        try {
            // only the storage is encrypted: 30 of the 40 weighed
            ZeroTrustAgentUtil.calculateandUpdateDeviceTrustScore(resourceId, false, true, false, false, false);

            assertEquals(75L, ((Number) PersistenceHandler.getObjects("Ptrx_DeviceTrustScore", score).getFirstValue("Ptrx_DeviceTrustScore", "Score")).longValue());
        } finally {
            DataAccess.delete("Ptrx_DeviceTrustScoreWeight", ours);
            DataAccess.delete("Ptrx_DeviceTrustScore", score);
        }
    }
}
