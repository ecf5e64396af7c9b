/*
 * Queues one chart-update call on a single script session and skips a null session.
 */
package com.adventnet.passtrix.dwr;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.directwebremoting.ScriptBuffer;
import org.directwebremoting.ScriptSession;

/**
 * Reverse-ajax push of the dashboard's user activity chart (DWR): DBListenerForUserActivityChart calls it when the audit
 * changes; it calls the JavaScript function of the same name in the dashboard page, with the
 * given properties ("json": the chart data) as its argument.
 */
public class DWRUserActivityChart {

    private static Logger log = Logger.getLogger(DWRUserActivityChart.class.getName());

    public static void DWRUserActivityChartUpdate(ScriptSession ss, Properties props) {
        // A null session is logged at FINE and skipped, so the caller never gets an exception for
        // it.
        if (ss == null) {
            log.log(Level.FINE, "No script session to push the chart to");
            return;
        }
        // The call is queued, not run here; DWR delivers it to that page later.
        ScriptBuffer script = new ScriptBuffer();
        script.appendCall("DWRUserActivityChartUpdate", props);
        ss.addScript(script);
    }
}
