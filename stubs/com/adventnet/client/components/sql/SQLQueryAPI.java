// Stand-in for the web client's SQL views (com.adventnet.client.components.sql.SQLQueryAPI): a view's configured SQL with its ${VARIABLE}s filled by the controller.
package com.adventnet.client.components.sql;

import com.adventnet.client.components.table.web.SqlViewController;
import com.adventnet.client.view.web.ViewContext;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLQueryAPI
{
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{(\\w+)\\}");

    /** The view's ACSQLString SQL (of the custom view cvId when given) with each ${NAME} replaced by controller.getVariableValue; null when the view has none (its controller builds its own). */
    public static String getSQLString(Object cvId, SqlViewController controller, ViewContext viewCtx) throws Exception
    {
        Object sql = viewCtx.getModel().getViewConfiguration().getFirstValue("ACSQLString", "SQL");
        if (sql == null) {
            return null;
        }
        Matcher m = VARIABLE.matcher(String.valueOf(sql));
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value = controller.getVariableValue(viewCtx, m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
