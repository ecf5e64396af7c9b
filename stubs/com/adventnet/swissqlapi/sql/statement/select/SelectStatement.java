// Stand-in for the SQL parser library's SELECT list (with DISTINCT or ALL when given).
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class SelectStatement {

    private String selectQualifier;
    private final Vector selectItemList = new Vector();

    public void setSelectQualifier(String selectQualifier) {
        this.selectQualifier = selectQualifier;
    }

    public Vector getSelectItemList() {
        return selectItemList;
    }

    public String toString() {
        StringBuilder sql = new StringBuilder("SELECT ");
        if (selectQualifier != null) {
            sql.append(selectQualifier).append(' ');
        }
        return sql.append(SelectColumn.join(selectItemList, ", ")).toString();
    }
}
