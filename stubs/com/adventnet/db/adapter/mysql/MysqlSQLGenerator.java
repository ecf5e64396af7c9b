// Stand-in for the framework's MySQL SQL generator: only PostgreSQL is run, so it makes the same SQL.
package com.adventnet.db.adapter.mysql;

import com.adventnet.db.adapter.SQLGenerator;

public class MysqlSQLGenerator extends SQLGenerator {
    public MysqlSQLGenerator() { }
}
