// Stand-in for the web client's column renderer contract (com.adventnet.client.components.table.web.ColumnTransformer): header and cell rendering, search operators.
package com.adventnet.client.components.table.web;

import com.adventnet.client.components.web.SearchOperator;
import com.adventnet.client.components.web.TransformerContext;

public interface ColumnTransformer
{
    void renderHeader(TransformerContext context) throws Exception;

    void renderCell(TransformerContext context) throws Exception;

    SearchOperator[] getSearchOperators(TableTransformerContext context);

    String getInputFormat(TableTransformerContext context);

    String getErrorMsg(TableTransformerContext context);

    String getValidateJSFunction(TableTransformerContext context);

    /** The search criteria for value on the column; compare is a QueryConstants comparator, type a java.sql.Types code. */
    com.adventnet.ds.query.Criteria formCriteria(com.adventnet.ds.query.Column column, String value, int compare, int type) throws Exception;
}
