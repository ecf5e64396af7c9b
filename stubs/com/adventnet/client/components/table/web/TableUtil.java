// Stand-in for the web client's table helpers (com.adventnet.client.components.table.web.TableUtil): the second-fetch script of a table view.
package com.adventnet.client.components.table.web;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.iam.xss.IAMEncoder;

public class TableUtil
{
    /** A script asking the page to fetch the view's remaining rows when the first fetch was partial (_SF state). */
    public static String generateScriptForFetching(ViewContext viewContext)
    {
        if (!"true".equals(String.valueOf(viewContext.getStateOrURLStateParameter("_SF")))) {
            return "";
        }
        return "<script>fetchTableRows('" + IAMEncoder.encodeJavaScript(viewContext.getUniqueId()) + "');</script>";
    }

    public static void resetSecondFetchStateParameter(ViewContext viewContext)
    {
        viewContext.setStateParameter("_SF", null);
    }
}
