// Stand-in for the web client's default column renderer (com.adventnet.client.components.table.web.DefaultTransformer): header shows the display name, a cell its escaped value and its column's icon.
package com.adventnet.client.components.table.web;

import com.adventnet.client.components.web.SearchOperator;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;

public class DefaultTransformer implements ColumnTransformer
{
    /** The column's menu, action and action style (MENUID, ACTIONNAME, ACTIONINVOKINGSTYLE of its configuration), set before rendering. */
    protected String menuID;
    protected String actionName;
    protected String actionInvokingStyle;

    public void renderHeader(TransformerContext context) throws Exception
    {
        String name = context instanceof TableTransformerContext ? ((TableTransformerContext) context).getDisplayName() : context.getPropertyName();
        context.getRenderedAttributes().put("VALUE", IAMEncoder.encodeHTML(I18N.getMsg(name)));
    }

    public void renderCell(TransformerContext context) throws Exception
    {
        Object value = context.getAssociatedPropertyValue(context.getPropertyName());
        context.getRenderedAttributes().put("ACTUAL_VALUE", value);
        context.getRenderedAttributes().put("VALUE", value == null ? "" : IAMEncoder.encodeHTML(String.valueOf(value)));
        // ICON is a CHAR column: a number configured there (a transformer's column id) stays text
        Object icon = context.getColumnConfigRow() == null ? null : context.getColumnConfigRow().get("ICON");
        context.getRenderedAttributes().put("ICON", icon == null ? null : String.valueOf(icon));
    }

    public SearchOperator[] getSearchOperators(TableTransformerContext context) { return SearchOperator.TEXT; }
    public String getInputFormat(TableTransformerContext context) { return ""; }
    public String getErrorMsg(TableTransformerContext context) { return ""; }
    public String getValidateJSFunction(TableTransformerContext context) { return ""; }

    /** The value as the column's type (whole numbers for integer types, booleans for BIT/BOOLEAN) compared with compare. */
    public com.adventnet.ds.query.Criteria formCriteria(com.adventnet.ds.query.Column column, String value, int compare, int type) throws Exception
    {
        Object v = value;
        if (type == java.sql.Types.INTEGER || type == java.sql.Types.BIGINT || type == java.sql.Types.SMALLINT || type == java.sql.Types.TINYINT) {
            v = Long.valueOf(value.trim());
        } else if (type == java.sql.Types.BOOLEAN || type == java.sql.Types.BIT) {
            v = Boolean.valueOf(value.trim());
        }
        return new com.adventnet.ds.query.Criteria(column, v, compare);
    }
}
