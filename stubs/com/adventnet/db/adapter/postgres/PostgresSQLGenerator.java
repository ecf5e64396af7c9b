// Stand-in for the framework's PostgreSQL SQL generator (the program's generator extends it).
package com.adventnet.db.adapter.postgres;

import com.adventnet.db.adapter.SQLGenerator;

public class PostgresSQLGenerator extends SQLGenerator {
    public PostgresSQLGenerator() { }
}
