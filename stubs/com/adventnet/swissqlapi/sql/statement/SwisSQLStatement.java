// Stand-in for the SQL parser library's parsed statement; toString gives the statement's SQL again.
package com.adventnet.swissqlapi.sql.statement;

public interface SwisSQLStatement {
}
