package com.adventnet.passtrix.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class SortUtilTest {

    /** Two entries whose values differ only in case are both kept in the sorted map. */
    @Test
    void valuesEqualIgnoringCaseKeepBothEntries() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("1", "abc");
        map.put("2", "ABC");
        map.put("3", "Zed");
        assertEquals("{1=abc, 2=ABC, 3=Zed}", SortUtil.sortHashMapByValues(map).toString());
    }
}
