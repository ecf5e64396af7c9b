/*
 * Feeds SQL strings to the singleton QueryParser, checks which of its ERR_ constants each refused
 * query carries as its message, and checks that an allowed query comes back rewritten with
 * upper-case keywords and its identifiers and function names unchanged.
 */
package com.adventnet.passtrix.reports.queryreports;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * The checks of a query report's SQL (QueryParser.processQuery) before it is scoped to an organization's id range:
 * only a SELECT, only the report tables, only the listed functions.
 */
class QueryParserTest {

    /**
     * Runs processQuery with a null first argument and returns the thrown exception's message for
     * comparison with the parser's constants; assertThrows fails the test if nothing is thrown.
     */
    static String refusal(String sql) {
        return assertThrows(Exception.class, () -> QueryParser.getInstance().processQuery(null, sql)).getMessage();
    }

    @Test
    void onlyASelectOfTheReportTablesWithListedFunctionsPasses() {
        assertEquals(QueryParser.ERR_NON_SELECT_QUERY, refusal("delete from Ptrx_Resource"));
        assertEquals(QueryParser.ERR_RESTRICTED_TABLE, refusal("select PASSWORD from Ptrx_Passwords"));
        // A restricted table is caught even when it appears only in a join.
        assertEquals(QueryParser.ERR_RESTRICTED_TABLE, refusal("select r.RESOURCENAME from Ptrx_Resource r join AaaPassword p on p.PASSWORD_ID = r.RESOURCEID"));
        assertEquals(QueryParser.ERR_DISALLOWED_FUNCTION, refusal("select pg_sleep(10) from Ptrx_Resource"));
        // A disallowed function is caught even inside a subquery's WHERE clause, while max in the
        // same subquery is accepted.
        assertEquals(QueryParser.ERR_DISALLOWED_FUNCTION, refusal("select RESOURCENAME from Ptrx_Resource where RESOURCEID in (select max(ACCOUNTID) from Ptrx_Account where lo_import('/etc/passwd') > 0)"));
        // An allowed query passes the checks; outside the MSP edition no organization's range is added to it.
        assertEquals("SELECT upper(RESOURCENAME) FROM Ptrx_Resource WHERE RESOURCEID IN (SELECT max(RESOURCEID) FROM Ptrx_Account)",
            assertDoesNotThrow(() -> QueryParser.getInstance().processQuery(null,
                "select upper(RESOURCENAME) from Ptrx_Resource where RESOURCEID in (select max(RESOURCEID) from Ptrx_Account)")));
    }
}
