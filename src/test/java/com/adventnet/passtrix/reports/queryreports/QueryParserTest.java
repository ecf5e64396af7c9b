package com.adventnet.passtrix.reports.queryreports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * The checks of a query report's SQL (QueryParser.processQuery) before it is scoped to an organization's id range:
 * only a SELECT, only the report tables, only the listed functions. The scoping itself is for the MSP edition,
 * which no licence here gives.
 */
class QueryParserTest {

    static String refusal(String sql) {
        return assertThrows(Exception.class, () -> QueryParser.getInstance().processQuery(null, sql)).getMessage();
    }

    @Test
    void onlyASelectOfTheReportTablesWithListedFunctionsPasses() {
        assertEquals(QueryParser.ERR_NON_SELECT_QUERY, refusal("delete from Ptrx_Resource"));
        assertEquals(QueryParser.ERR_RESTRICTED_TABLE, refusal("select PASSWORD from Ptrx_Passwords"));
        assertEquals(QueryParser.ERR_RESTRICTED_TABLE, refusal("select r.RESOURCENAME from Ptrx_Resource r join AaaPassword p on p.PASSWORD_ID = r.RESOURCEID"));
        assertEquals(QueryParser.ERR_DISALLOWED_FUNCTION, refusal("select pg_sleep(10) from Ptrx_Resource"));
        assertEquals(QueryParser.ERR_DISALLOWED_FUNCTION, refusal("select RESOURCENAME from Ptrx_Resource where RESOURCEID in (select max(ACCOUNTID) from Ptrx_Account where lo_import('/etc/passwd') > 0)"));
        // An allowed query passes the checks and goes on to the organization's range, which only the MSP edition has.
        assertEquals(QueryParser.ERR_PARSE_ERROR, refusal("select upper(RESOURCENAME) from Ptrx_Resource where RESOURCEID in (select max(RESOURCEID) from Ptrx_Account)"));
    }
}
