// Stand-in for the SQL parser library's WITH clause (common table expressions); the parser stand-in rejects WITH, so none is ever built.
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class WithStatement {

    private final Vector commonTableExpressionList = new Vector();
    private SelectQueryStatement withSQS;

    public Vector getCommonTableExpressionList() {
        return commonTableExpressionList;
    }

    public SelectQueryStatement getWithSQS() {
        return withSQS;
    }
}
