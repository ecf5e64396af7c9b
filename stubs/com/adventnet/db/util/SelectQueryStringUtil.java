// Stand-in for the framework's SQL template filler (com.adventnet.db.util.SelectQueryStringUtil): ${NAME} placeholders of a SQL string filled from a map.
package com.adventnet.db.util;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectQueryStringUtil
{
    private static final Pattern TEMPLATE = Pattern.compile("\\$\\{([^}]+)\\}");

    /** Each ${NAME} whose NAME is a key of values becomes that value; other placeholders stay as they are. */
    public static String replaceAllTemplatesForSQL(String sql, Map values)
    {
        if (sql == null || values == null || values.isEmpty()) {
            return sql;
        }
        Matcher m = TEMPLATE.matcher(sql);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object v = values.get(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? m.group() : String.valueOf(v)));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
