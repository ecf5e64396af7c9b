package com.adventnet.passtrix.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.adventnet.passtrix.FirstStart;

class PMPAPIUtilsTest {

    @Test
    void aResetByAnUnknownUserIsAnsweredAsFailed() throws Exception {
        FirstStart.run();
        Map result = PMPAPIUtils.reset("web" + System.nanoTime(), "root", "Secret#123", "rotation", "nouser" + System.nanoTime(), "127.0.0.1", false, null);
        assertEquals(2, result.get("resultCode"));
        assertNotNull(result.get("message"));
    }
}
