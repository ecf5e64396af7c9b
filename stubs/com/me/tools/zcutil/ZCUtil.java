// Stand-in for the usage tracker's remote report reader: no remote service is contacted, so every report has no records.
package com.me.tools.zcutil;

import java.util.Properties;
import java.util.Vector;

public class ZCUtil {

    public Vector<Properties> viewRecordAsVector(String reportName, String criteria, Properties proxy) {
        return new Vector<Properties>();
    }
}
