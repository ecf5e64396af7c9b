/*
 * Checks a SELECT for a custom report and rewrites it so that each table listed in the
 * org-segregation map is limited to the current organization's primary-key range. processQuery
 * parses the text with getSelectQueryStatementForSQL and passes the tree to
 * processSelectQueryStatement. That method checks the FROM tables against
 * CustomReportUtils.allowedTables, runs the function allow-list walk, recurses into nested SELECTs
 * with a depth counter, and ANDs placeholder range predicates onto each level's WHERE. The
 * rewritten tree is rendered to text, and scopeQuery swaps the two placeholder tokens for the
 * start and end ids from getCriteriaScope. In each catch block, an error whose message is a key of
 * ERROR_MAP is rethrown unchanged; any other failure is logged and becomes a generic error.
 */
package com.adventnet.passtrix.reports.queryreports;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.swissqlapi.sql.functions.FunctionCalls;
import com.adventnet.swissqlapi.sql.parser.ALLSQL;
import com.adventnet.swissqlapi.sql.statement.SwisSQLStatement;
import com.adventnet.swissqlapi.sql.statement.select.CaseStatement;
import com.adventnet.swissqlapi.sql.statement.select.FromClause;
import com.adventnet.swissqlapi.sql.statement.select.FromTable;
import com.adventnet.swissqlapi.sql.statement.select.GroupByStatement;
import com.adventnet.swissqlapi.sql.statement.select.HavingStatement;
import com.adventnet.swissqlapi.sql.statement.select.OrderByStatement;
import com.adventnet.swissqlapi.sql.statement.select.OrderItem;
import com.adventnet.swissqlapi.sql.statement.select.QueryPartitionClause;
import com.adventnet.swissqlapi.sql.statement.select.SelectColumn;
import com.adventnet.swissqlapi.sql.statement.select.SelectQueryStatement;
import com.adventnet.swissqlapi.sql.statement.select.SelectStatement;
import com.adventnet.swissqlapi.sql.statement.select.SetOperatorClause;
import com.adventnet.swissqlapi.sql.statement.select.TableColumn;
import com.adventnet.swissqlapi.sql.statement.select.WhenStatement;
import com.adventnet.swissqlapi.sql.statement.select.WhereColumn;
import com.adventnet.swissqlapi.sql.statement.select.WhereExpression;
import com.adventnet.swissqlapi.sql.statement.select.WhereItem;
import com.adventnet.swissqlapi.sql.statement.select.WithStatement;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class QueryParser {
    
    protected static final Logger LOGGER = Logger
            .getLogger(QueryParser.class.getName());
    /**
     * The class has no instance fields, so this one shared instance carries no per-call state.
     * Recursion state travels in parameters such as depth and the found set.
     */
    private static final QueryParser QUERY_PARSER_INSTANCE = new QueryParser();
    
    //Error codes
    public static final String ERR_RESTRICTED_TABLE = "RESTRICTED_TABLE";
    public static final String ERR_QUERY_TIMEOUT = "QUERY_TIMEOUT";
    public static final String ERR_NON_SELECT_QUERY = "NON_SELECT_QUERY";
    public static final String ERR_PARSE_ERROR = "PARSE_ERROR";
    public static final String ERR_UNKNOWN_TABLE = "UNKNOWN_TABLE";
    public static final String ERR_DISALLOWED_FUNCTION = "DISALLOWED_FUNCTION";
    public static final String ERR_NESTING_TOO_DEEP = "NESTING_DEPTH_EXCEEDED";
    
    // Maximum number of nested subquery levels allowed.
    private static final int MAX_SUBQUERY_DEPTH = 10;

    /**
     * The keys are the error codes above, which are used as exception messages. Every catch block
     * in this class checks membership here to decide whether to rethrow as is. A new code must be
     * added to this map, or it will be replaced by ERR_PARSE_ERROR or the generic parse message on
     * its way out.
     */
    public static final Map<String, String> ERROR_MAP;

    static {
        Map<String, String> map = new HashMap<String, String>();
        map.put(ERR_RESTRICTED_TABLE, "You are not allowed to access restricted tables in this report.");
        map.put(ERR_QUERY_TIMEOUT, "Query execution timed out.");
        map.put(ERR_NON_SELECT_QUERY, "Only SELECT queries are allowed in custom reports.");
        map.put(ERR_PARSE_ERROR, "The query is invalid or contains a syntax error.");
        map.put(ERR_UNKNOWN_TABLE, "Table not found in the database.");
        map.put(ERR_DISALLOWED_FUNCTION, "The query contains functions that are not permitted in custom reports.");
        map.put(ERR_NESTING_TOO_DEEP, "The query exceeds the maximum allowed subquery nesting depth.");
        // The map is wrapped read-only so that code elsewhere cannot add or remove the codes that
        // the catch blocks rely on.
        ERROR_MAP = Collections.unmodifiableMap(map);
    }
    /**
     * These tokens are written into the tree as the right-hand values of the range predicates.
     * scopeQuery later replaces them by plain text substitution in the rendered SQL, so every
     * occurrence of either token anywhere in the query text is replaced.
     */
    private static final String SCOPE_START_PLACEHOLDER = "__pmp_rpt_org_lo__";
    private static final String SCOPE_END_PLACEHOLDER = "__pmp_rpt_org_hi__";

    // Functions a SELECT query is allowed to call; any other function is rejected.
    private static final Set<String> ALLOWED_FUNCTIONS = new HashSet<String>(Arrays.asList(
            // aggregates / window
            "count", "sum", "avg", "min", "max",
            "row_number", "over",
            "array_agg", "array_length", "array_to_string",
            "string_agg",
            // null / conditional
            "coalesce", "nullif", "isnull",
            // string
            "upper", "lower", "trim", "ltrim", "rtrim", "length",
            "substring", "replace", "concat", "group_concat",
            // date / time
            "now", "to_char", "to_date", "to_timestamp", "extract",
            "date_add", "curdate", "getdate", "dateadd", "datediff", "datediff_big",
            "sysutcdatetime", "format", "duration",
            // casting
            "cast", "convert", "varchar", "nvarchar",
            // json
            "json_text", "json_integer", "json_value"
    ));

    /**
     * Private so that getInstance is the only way to obtain the parser.
     */
    private QueryParser() {
    }

    public static QueryParser getInstance() {
        return QUERY_PARSER_INSTANCE;
    }

    /**
     * Parses the text with the ALLSQL grammar's CompilationUnit and accepts only a
     * SelectQueryStatement; any other statement kind raises ERR_NON_SELECT_QUERY. That code passes
     * through the catch unchanged. Any other failure, including a syntax error, is logged and
     * replaced by an exception whose message is not an ERROR_MAP key, so callers such as
     * processQuery turn it into ERR_PARSE_ERROR.
     */
    public SelectQueryStatement getSelectQueryStatementForSQL(String query) throws Exception {
        SelectQueryStatement sqt = null;
        try {
            ALLSQL parser = new ALLSQL(new StringReader(query));
            SwisSQLStatement swisSqlStatement = parser.CompilationUnit();
            LOGGER.log(Level.FINEST,"swiss sql object -{0}",new Object[]{query});

            if (!(swisSqlStatement instanceof SelectQueryStatement)) {
                throw new Exception(ERR_NON_SELECT_QUERY);
            }

            sqt = (SelectQueryStatement)swisSqlStatement;
        } catch (Exception e) {
            //added for handling throwing specific errors
            if(ERROR_MAP.containsKey(e.getMessage())) {
                throw e;
            }
            LOGGER.log(Level.SEVERE, "Error While Creating Swis SQL Statement", e);
            throw new Exception("Error occurred while parsing the query");
        }

        return sqt;
    }

    private SelectQueryStatement processSelectQueryStatement(SelectQueryStatement stmnt) throws Exception {
        // The top-level statement starts at depth 0; each nested SELECT is processed at a higher
        // depth.
        return processSelectQueryStatement(stmnt, 0);
    }

    /**
     * Mutates stmnt in place and returns the same object. The steps run in order: depth check,
     * set-operator branch, FROM scan into tableHash, allowed-table check, function check, embedded
     * subqueries one level deeper, then the WHERE rewrite. tableHash holds only the plain tables
     * at this level. Each nested SELECT gets its own call, so its own tables receive a predicate
     * inside that SELECT, not in this one.
     */
    private SelectQueryStatement processSelectQueryStatement(SelectQueryStatement stmnt, int depth) throws Exception {
        // Maps each alias, or the table name when there is no alias, to the table name. Two FROM
        // items with the same key leave only the last one in the map.
        Hashtable tableHash = new Hashtable();
        try {
            // The outermost query is depth 0, so it and ten nested levels pass. A statement
            // reached at depth 11 throws ERR_NESTING_TOO_DEEP, which the catch below rethrows
            // unchanged.
            if (depth > MAX_SUBQUERY_DEPTH) {
                throw new Exception(ERR_NESTING_TOO_DEEP);
            }

            SetOperatorClause setOperatorClause = stmnt.getSetOperatorClause();
            // The right-hand SELECT of a set operation is processed as its own statement one level
            // deeper, so it gets its own table check and scope predicate. The result is stored
            // back on the clause.
            if (setOperatorClause != null && setOperatorClause.getSelectQueryStatement() != null) {
                SelectQueryStatement sub = processSelectQueryStatement(setOperatorClause.getSelectQueryStatement(), depth + 1);
                setOperatorClause.setSelectQueryStatement(sub);
            }

            FromClause fromClause = stmnt.getFromClause();
            Vector fromItemList = fromClause.getFromItemList();
            Enumeration fromItemEnum = fromItemList.elements();
            while(fromItemEnum.hasMoreElements()) {
                Object enumObj = fromItemEnum.nextElement();
                if(enumObj instanceof FromTable) {
                    FromTable fromTable = (FromTable)enumObj;
                    // For a derived table, the rendered name is the subquery's SQL text, which the
                    // pattern on the next line detects.
                    String tablename = fromTable.getTableName().toString();
                    // (?is) makes the match ignore case and lets the dot cross line breaks. Text
                    // that begins, after optional whitespace, with select or an opening
                    // parenthesis is treated as a derived table. For example, " (SELECT id FROM
                    // t)" matches, while "t1" does not.
                    if(tablename.matches("(?is)^\\s*(select|\\().*")) {
                        // subquery in FROM: parse it and recurse so it is scoped as well.
                        // one pair of enclosing parentheses is stripped before parsing.
                        String sqlToParse = tablename.trim();
                        // Counts parentheses to find the one that closes the first '('. The outer
                        // pair is removed only when that closer is the last character. Example:
                        // "(select a from t)" closes at its end, so "select a from t" is parsed.
                        // "(select a) union (select b)" closes earlier, so it is parsed unchanged.
                        if (sqlToParse.startsWith("(")) {
                            int parenDepth = 0;
                            int closeIdx = -1;
                            for (int ci = 0; ci < sqlToParse.length(); ci++) {
                                char currentChar = sqlToParse.charAt(ci);
                                if (currentChar == '(') {
                                    parenDepth++;
                                } else if (currentChar == ')') {
                                    parenDepth--;
                                    if (parenDepth == 0) {
                                        closeIdx = ci;
                                        break;
                                    }
                                }
                            }
                            if (closeIdx == sqlToParse.length() - 1) {
                                sqlToParse = sqlToParse.substring(1, sqlToParse.length() - 1).trim();
                            }
                        }
                        // The text is reparsed into a tree and processed one level deeper. The
                        // processed statement then replaces the name, so the validateFunctions
                        // walk below sees it as a statement rather than text.
                        SelectQueryStatement sqt = getSelectQueryStatementForSQL(sqlToParse);
                        SelectQueryStatement sub = processSelectQueryStatement(sqt, depth + 1);
                        fromTable.setTableName(sub);
                        // A derived table is not put in tableHash, so it adds no predicate to this
                        // level's WHERE and is not part of this level's allowed-table check; its
                        // own call handles both.
                        continue;
                    }
                    String aliasName = fromTable.getAliasName();
                    // This is an exact, case-sensitive match on the join text. For a plain table,
                    // the entry stored is the same as on the default path below; only a join
                    // target that is already a statement object is handled differently.
                    if("LEFT JOIN".equals(fromTable.getJoinClause())) {
                        if (fromTable.getTableName() instanceof SelectQueryStatement) {
                            // A LEFT JOIN target held as a statement tree is processed one level
                            // deeper and stored back, like a derived table, and it is kept out of
                            // tableHash.
                            SelectQueryStatement sub = processSelectQueryStatement((SelectQueryStatement) fromTable.getTableName(), depth + 1);
                            fromTable.setTableName(sub);
                            continue;
                        }
                        if (aliasName == null) {
                            tableHash.put(tablename, tablename);
                        } else {
                            tableHash.put(aliasName, tablename);
                        }
                        continue;
                    }

                    if(aliasName == null ) {
                        tableHash.put(tablename, tablename);
                    } else {
                        tableHash.put(aliasName, tablename);
                    }
                }
            }
            
            //check the restricted tables
            List<String> tableList = (List<String>) tableHash.values().stream()
                    .map(val -> ((String)val).toLowerCase())
                    .collect(Collectors.toList());
            // Every lowercased table name must appear in CustomReportUtils.allowedTables. Because
            // the names are lowercased first, they match only lowercase entries there. When
            // tableHash is empty, for example when FROM holds only derived tables, containsAll
            // returns true and the check passes.
            boolean check = CustomReportUtils.allowedTables.containsAll(tableList);
            if(!check) {
                throw new Exception(ERR_RESTRICTED_TABLE);
            }
            
            // validateFunctions walks the whole tree under stmnt. A function inside a nested
            // SELECT is therefore checked here and again when that SELECT is processed.
            validateFunctions(stmnt);
            // recurse into embedded subqueries (WHERE/HAVING, scalar, derived tables, CTEs)
            // so each one is tightened to the org scope.
            processEmbeddedSubqueries(stmnt, depth + 1);

            //To segregate data of each tenant in a shared database
            WhereExpression whereExp = stmnt.getWhereExpression();
            // Built as "( p1 and p2 ... )", with one range pair per qualifying table of this
            // level.
            WhereExpression addExp = new WhereExpression();

            addExp.addOpenBrace("(");
            Enumeration tableKeysEnum = tableHash.keys();
            // Keeps an "and" from being placed before the first pair; later tables each add an
            // "and" before their pair.
            boolean firstSegmentable=true;
            while(tableKeysEnum.hasMoreElements()) {
                String alias = (String)tableKeysEnum.nextElement();
                String table = tableHash.get(alias).toString();
                // Only tables that are both segregated and have a BIGINT primary-key column get a
                // pair. For example, a table T1 with alias a and key ID yields "( a.ID >= lo and
                // a.ID <= hi )", with the two placeholder tokens in place of lo and hi.
                if(isSegmentable(table)) {
                    if(!firstSegmentable) {
                        addExp.addOperator("and");
                    }
                    createNewWhereExpression(table, alias, addExp);
                    firstSegmentable=false;
                }
            }
            addExp.setCloseBrace(")");
            //If whereExpression has only (), then don't set it to Query
            
            String addExpStr = addExp.toString();
            // No table qualified, so the user's WHERE clause stays exactly as parsed.
            if ((addExpStr != null) && !"()".equals(addExpStr.trim())) {
                if(whereExp != null) {
                    // wrap the original expression in parentheses and AND the scope predicate after it.
                    WhereExpression wrappedOriginal = new WhereExpression();
                    wrappedOriginal.addOpenBrace("(");
                    wrappedOriginal.addWhereExpression(whereExp);
                    wrappedOriginal.setCloseBrace(")");
                    WhereExpression mainExp = new WhereExpression();
                    mainExp.addWhereExpression(wrappedOriginal);
                    mainExp.addOperator("and");
                    mainExp.addWhereExpression(addExp);
                    stmnt.setWhereExpression(mainExp);
                } else {
                    // With no WHERE clause of its own, the scope predicate becomes the whole
                    // WHERE.
                    stmnt.setWhereExpression(addExp);
                }
            }
        } catch (Exception e) {
            //handled for throwing specific errors
            if(ERROR_MAP.containsKey(e.getMessage())) {
                throw e;
            }
            LOGGER.log(Level.SEVERE,"Problem in modifying select statement",e);
            throw new Exception(ERR_PARSE_ERROR);
        }
        return stmnt;
    }

    /**
     * The public entry point. It uses the given tree, or parses query when sqt is null; query is
     * not read when a tree is supplied. It returns SQL text with the organization's id range
     * already substituted.
     */
    public String processQuery(SelectQueryStatement sqt, String query) throws Exception{
        try{
            if(sqt == null) {
                sqt = getSelectQueryStatementForSQL(query);
            }
            sqt=processSelectQueryStatement(sqt);
            // Substitution happens after rendering, because the tree carries only the tokens.
            // getCriteriaScope runs even when no predicate was added; in that case the
            // replacements find nothing, but a failure in the range lookup still fails the call.
            return scopeQuery(sqt.toString());
        } catch (Exception e) {
            //handled for throwing specific errors
            if(ERROR_MAP.get(e.getMessage()) != null) {
                throw e;
            }
            LOGGER.log(Level.SEVERE, "Error occurred while parsing the query : {0}", sqt);
            throw new Exception(ERR_PARSE_ERROR);
        }
    }
    
    /**
     * Helper method to collect function names from an expression Vector
     */
    private void collectFromExpressionVector(Vector exprVec, Set<String> found) {
        // A null vector adds nothing, which lets callers pass optional parts without their own
        // null checks.
        if (exprVec == null) return;
        
        // Only function calls, CASE statements, column wrappers and scalar subqueries are
        // examined; other items, such as plain columns and literals, hold no function names.
        for (Object item : exprVec) {
            if (item instanceof FunctionCalls) {
                FunctionCalls functionCall = (FunctionCalls) item;
                String name = functionCall.getFunctionNameAsAString();
                if (name != null && !name.isEmpty()) {
                    // The name is lowercased so that the allow-list check ignores case; "COUNT"
                    // and "Count" both match "count".
                    found.add(name.toLowerCase());
                }
                // Also check arguments recursively
                collectFromExpressionVector(functionCall.getFunctionArguments(), found);
                // Window parts such as PARTITION BY and ORDER BY sit outside the argument list, so
                // they are walked separately.
                collectFromOverClause(functionCall, found);
            } else if (item instanceof CaseStatement) {
                collectFromCaseStatement((CaseStatement) item, found);
            } else if (item instanceof SelectColumn) {
                // SelectColumn wraps a Vector of expressions - recurse into it
                collectFromExpressionVector(((SelectColumn) item).getColumnExpression(), found);
            } else if (item instanceof WhereColumn) {
                // WhereColumn wraps a Vector of expressions - recurse into it
                collectFromExpressionVector(((WhereColumn) item).getColumnExpression(), found);
            } else if (item instanceof SelectQueryStatement) {
                // scalar subqueries inside expressions are walked for function calls too
                collectFromStatement((SelectQueryStatement) item, found);
            }
        }
    }
    
    /**
     * Collects function names from the PARTITION BY and ORDER BY parts of an OVER clause.
     */
    private void collectFromOverClause(FunctionCalls functionCall, Set<String> found) {
        // Walks the PARTITION BY columns and then the ORDER BY items of a window function, passing
        // each column expression to collectFromExpressionVector.
        QueryPartitionClause qpc = functionCall.getPartitionByClause();
        if (qpc != null) {
            for (Object col : qpc.getSelectColumnList()) {
                if (col instanceof SelectColumn) {
                    collectFromExpressionVector(((SelectColumn) col).getColumnExpression(), found);
                }
            }
        }
        OrderByStatement overOrderBy = functionCall.getOrderBy();
        if (overOrderBy != null) {
            for (Object item : overOrderBy.getOrderItemList()) {
                if (item instanceof OrderItem) {
                    SelectColumn selectCol = ((OrderItem) item).getOrderSpecifier();
                    if (selectCol != null) {
                        collectFromExpressionVector(selectCol.getColumnExpression(), found);
                    }
                }
            }
        }
    }

    /**
     * Helper method to collect function names from a CASE statement
     */
    private void collectFromCaseStatement(CaseStatement caseStmt, Set<String> found) {
        // Covers every part of a CASE that can hold an expression: the case condition, each WHEN
        // condition and THEN value, the ELSE value, and an attached subquery.
        if (caseStmt == null) return;
        
        // Collect from CASE condition
        collectFromWhereExpression(caseStmt.getCaseCondition(), found);
        
        // Collect from WHEN clauses
        for (Object w : caseStmt.getWhenClauseList()) {
            if (w instanceof WhenStatement) {
                WhenStatement whenStmt = (WhenStatement) w;
                collectFromWhereExpression(whenStmt.getWhenCondition(), found);
                if (whenStmt.getThenStatement() != null) {
                    collectFromExpressionVector(whenStmt.getThenStatement().getColumnExpression(), found);
                }
            }
        }
        
        // Collect from ELSE clause
        if (caseStmt.getElseStatement() != null) {
            collectFromExpressionVector(caseStmt.getElseStatement().getColumnExpression(), found);
        }
        
        // Collect from subquery if present
        if (caseStmt.getSubQuery() != null) {
            collectFromStatement(caseStmt.getSubQuery(), found);
        }
    }
    
    /**
     * Helper method to collect function names from a WhereExpression
     */
    private void collectFromWhereExpression(WhereExpression whereExpr, Set<String> found) {
        // A null expression adds nothing. Items are either single comparisons (WhereItem) or
        // parenthesized groups (WhereExpression), which are walked recursively.
        if (whereExpr == null) return;
        
        for (Object item : whereExpr.getWhereItems()) {
            if (item instanceof WhereItem) {
                WhereItem whereItem = (WhereItem) item;
                
                // Check left where expression
                if (whereItem.getLeftWhereExp() != null) {
                    collectFromExpressionVector(whereItem.getLeftWhereExp().getColumnExpression(), found);
                }
                
                // Check right where expression  
                if (whereItem.getRightWhereExp() != null) {
                    collectFromExpressionVector(whereItem.getRightWhereExp().getColumnExpression(), found);
                }
                
                // Check right where subquery
                if (whereItem.getRightWhereSubQuery() != null) {
                    // An IN or EXISTS style subquery is walked as a full statement, so functions
                    // in its own SELECT, FROM, WHERE and other clauses are collected too.
                    collectFromStatement(whereItem.getRightWhereSubQuery(), found);
                }
                
                // Check right where subquery expression
                if (whereItem.getRightWhereSubQueryExp() != null) {
                    collectFromExpressionVector(whereItem.getRightWhereSubQueryExp().getColumnExpression(), found);
                }
                
                // Check LNNVL expressions
                if (whereItem.getWhereExpForLNNVL() != null) {
                    // lnnvl is recorded by name because WhereItem holds it in its own field rather
                    // than as a FunctionCalls item. Since it is not on ALLOWED_FUNCTIONS, any
                    // query containing it fails validation.
                    found.add("lnnvl");
                    collectFromWhereExpression(whereItem.getWhereExpForLNNVL(), found);
                }
                
                // Check CASE statement in LNNVL function
                if (whereItem.getCaseStatementForLNNVLFunc() != null) {
                    collectFromCaseStatement(whereItem.getCaseStatementForLNNVLFunc(), found);
                }
            } else if (item instanceof WhereExpression) {
                // Recursively handle nested WhereExpression (parenthesized grouping)
                collectFromWhereExpression((WhereExpression) item, found);
            }
        }
    }

    /**
     * Helper method to recursively collect function names from subqueries
     */
    private void collectFromStatement(SelectQueryStatement sqt, Set<String> found) {
        // Walks the SELECT list, FROM items and their join and cross-join parts, WHERE, HAVING,
        // GROUP BY, ORDER BY and the set-operator branch, adding lowercased function names to
        // found.
        if (sqt == null) return;
        
        // Check SELECT list functions
        SelectStatement selectStatement = sqt.getSelectStatement();
        if (selectStatement != null) {
            for (Object col : selectStatement.getSelectItemList()) {
                if (col instanceof SelectColumn) {
                    collectFromExpressionVector(((SelectColumn) col).getColumnExpression(), found);
                }
            }
        }
        
        // Check FROM (joins / nested SELECTs / CROSS JOIN functions)
        FromClause fromClause = sqt.getFromClause();
        if (fromClause != null) {
            for (Object fromObj : fromClause.getFromItemList()) {
                if (fromObj instanceof FromTable) {
                    FromTable fromTable = (FromTable) fromObj;
                    // Check table expression - could be table name or subquery
                    Object tableName = fromTable.getTableName();
                    // A derived table that is already a statement tree is walked like any other
                    // statement.
                    if (tableName instanceof SelectQueryStatement) {
                        collectFromStatement((SelectQueryStatement) tableName, found);
                    }
                    // Check join expression
                    Vector joinExpr = fromTable.getJoinExpression();
                    if (joinExpr != null) {
                        for (Object joinItem : joinExpr) {
                            // Join conditions are walked part by part, the same way as WHERE
                            // items, including the lnnvl marker.
                            if (joinItem instanceof WhereItem) {
                                WhereItem whereItem = (WhereItem) joinItem;
                                if (whereItem.getLeftWhereExp() != null) {
                                    collectFromExpressionVector(whereItem.getLeftWhereExp().getColumnExpression(), found);
                                }
                                if (whereItem.getRightWhereExp() != null) {
                                    collectFromExpressionVector(whereItem.getRightWhereExp().getColumnExpression(), found);
                                }
                                if (whereItem.getRightWhereSubQueryExp() != null) {
                                    collectFromExpressionVector(whereItem.getRightWhereSubQueryExp().getColumnExpression(), found);
                                }
                                if (whereItem.getWhereExpForLNNVL() != null) {
                                    found.add("lnnvl");
                                    collectFromWhereExpression(whereItem.getWhereExpForLNNVL(), found);
                                }
                                if (whereItem.getCaseStatementForLNNVLFunc() != null) {
                                    collectFromCaseStatement(whereItem.getCaseStatementForLNNVLFunc(), found);
                                }
                            } else if (joinItem instanceof WhereExpression) {
                                collectFromWhereExpression((WhereExpression) joinItem, found);
                            }
                        }
                    }
                    // Check CROSS JOIN expressions
                    collectFromWhereExpression(fromTable.getCrossJoinExpression(), found);
                    // A cross-join target that is a full SELECT is walked like any other
                    // statement.
                    if (fromTable.getCrossJoinSelectQuery() != null) {
                        collectFromStatement(fromTable.getCrossJoinSelectQuery(), found);
                    }
                }
            }
        }
        
        // Check WHERE
        collectFromWhereExpression(sqt.getWhereExpression(), found);
        
        // Check HAVING
        HavingStatement having = sqt.getHavingStatement();
        if (having != null) {
            // HAVING items have the same shape as WHERE items and are walked the same way.
            for (Object item : having.getHavingItems()) {
                if (item instanceof WhereItem) {
                    WhereItem whereItem = (WhereItem) item;
                    if (whereItem.getLeftWhereExp() != null) {
                        collectFromExpressionVector(whereItem.getLeftWhereExp().getColumnExpression(), found);
                    }
                    if (whereItem.getRightWhereExp() != null) {
                        collectFromExpressionVector(whereItem.getRightWhereExp().getColumnExpression(), found);
                    }
                    if (whereItem.getRightWhereSubQueryExp() != null) {
                        collectFromExpressionVector(whereItem.getRightWhereSubQueryExp().getColumnExpression(), found);
                    }
                    if (whereItem.getWhereExpForLNNVL() != null) {
                        found.add("lnnvl");
                        collectFromWhereExpression(whereItem.getWhereExpForLNNVL(), found);
                    }
                    if (whereItem.getCaseStatementForLNNVLFunc() != null) {
                        collectFromCaseStatement(whereItem.getCaseStatementForLNNVLFunc(), found);
                    }
                } else if (item instanceof WhereExpression) {
                    collectFromWhereExpression((WhereExpression) item, found);
                }
            }
        }
        
        // Check GROUP BY
        GroupByStatement groupBy = sqt.getGroupByStatement();
        if (groupBy != null) {
            // GROUP BY items are SelectColumn wrappers; their expressions can hold function calls.
            for (Object col : groupBy.getGroupByItemList()) {
                if (col instanceof SelectColumn) {
                    collectFromExpressionVector(((SelectColumn) col).getColumnExpression(), found);
                }
            }
        }
        
        // Check ORDER BY
        OrderByStatement orderBy = sqt.getOrderByStatement();
        if (orderBy != null) {
            // Each ORDER BY item wraps a SelectColumn in its order specifier, which may be null.
            for (Object item : orderBy.getOrderItemList()) {
                if (item instanceof OrderItem) {
                    SelectColumn selectCol = ((OrderItem) item).getOrderSpecifier();
                    if (selectCol != null) {
                        collectFromExpressionVector(selectCol.getColumnExpression(), found);
                    }
                }
            }
        }
        
        // Check set operator clause subqueries (UNION, INTERSECT, MINUS)
        SetOperatorClause soc = sqt.getSetOperatorClause();
        if (soc != null) {
            // The right-hand SELECT of a UNION, INTERSECT or MINUS is walked as a full statement;
            // collectFromStatement returns at once when it is null.
            collectFromStatement(soc.getSelectQueryStatement(), found);
        }
    }

    /**
     * Function allow-list. Walks the entire parse tree recursively (including
     * subqueries and joins) and accepts only function calls on the allow-list.
     * Everything outside ALLOWED_FUNCTIONS throws ERR_DISALLOWED_FUNCTION.
     */
    private void validateFunctions(SelectQueryStatement sqt) throws Exception {
        // Collects the whole set first and then checks it. Only the first disallowed name met in
        // the set's iteration order is logged before the throw. Example: found = {"count",
        // "lnnvl"} passes "count" but fails on "lnnvl".
        Set<String> used = new HashSet<String>();
        collectFromStatement(sqt, used);
        
        for (String fn : used) {
            if (!ALLOWED_FUNCTIONS.contains(fn)) {
                LOGGER.log(Level.WARNING, "Disallowed function in custom report query: {0}", fn);
                throw new Exception(ERR_DISALLOWED_FUNCTION);
            }
        }
    }
    
    /**
     * Walks each expression position that can hold a subquery and hands every
     * SelectQueryStatement found to processSelectQueryStatement at the given depth,
     * so tables reached only through subqueries (exists/in, scalar, nested from,
     * with, etc.) get the scope predicate as well.
     */
    private void processEmbeddedSubqueries(SelectQueryStatement stmnt, int depth) throws Exception {
        // Each statement found is processed by processSelectQueryStatement, which mutates it in
        // place. Its return value is not stored back, which works because that method returns the
        // same object it was given. Exceptions propagate, so a violation anywhere in a subquery
        // fails the whole query.
        if (stmnt == null) return;

        // with (cte) ...
        WithStatement withStmt = stmnt.getWithStatement();
        if (withStmt != null) {
            Vector cteList = withStmt.getCommonTableExpressionList();
            if (cteList != null) {
                for (Object cte : cteList) {
                    if (cte instanceof SelectQueryStatement) {
                        // Each common table expression that is a statement tree is processed at
                        // the given depth, giving it its own table check and scope predicate.
                        processSelectQueryStatement((SelectQueryStatement) cte, depth);
                    }
                }
            }
            // The statement that follows the WITH list is processed as a statement of its own at
            // the same depth.
            if (withStmt.getWithSQS() != null) {
                processSelectQueryStatement(withStmt.getWithSQS(), depth);
            }
        }

        // select list (scalar subqueries)
        SelectStatement sel = stmnt.getSelectStatement();
        if (sel != null) {
            for (Object col : sel.getSelectItemList()) {
                if (col instanceof SelectColumn) {
                    // Scalar subqueries can sit anywhere inside a select-list expression, so the
                    // whole expression vector is searched.
                    processSubqueriesInExprVec(((SelectColumn) col).getColumnExpression(), depth);
                }
            }
        }

        // where
        processSubqueriesInWhereExpression(stmnt.getWhereExpression(), depth);

        // having
        HavingStatement having = stmnt.getHavingStatement();
        if (having != null) {
            // HAVING items are handled the same way as WHERE items in
            // processSubqueriesInWhereExpression, including the lnnvl and CASE parts.
            for (Object item : having.getHavingItems()) {
                if (item instanceof WhereItem) {
                    WhereItem whereItem = (WhereItem) item;
                    if (whereItem.getRightWhereSubQuery() != null) {
                        processSelectQueryStatement(whereItem.getRightWhereSubQuery(), depth);
                    }
                    if (whereItem.getLeftWhereExp() != null) {
                        processSubqueriesInExprVec(whereItem.getLeftWhereExp().getColumnExpression(), depth);
                    }
                    if (whereItem.getRightWhereExp() != null) {
                        processSubqueriesInExprVec(whereItem.getRightWhereExp().getColumnExpression(), depth);
                    }
                    if (whereItem.getRightWhereSubQueryExp() != null) {
                        processSubqueriesInExprVec(whereItem.getRightWhereSubQueryExp().getColumnExpression(), depth);
                    }
                    if (whereItem.getWhereExpForLNNVL() != null) {
                        processSubqueriesInWhereExpression(whereItem.getWhereExpForLNNVL(), depth);
                    }
                    if (whereItem.getCaseStatementForLNNVLFunc() != null) {
                        processSubqueriesInCaseStatement(whereItem.getCaseStatementForLNNVLFunc(), depth);
                    }
                } else if (item instanceof WhereExpression) {
                    processSubqueriesInWhereExpression((WhereExpression) item, depth);
                }
            }
        }

        // group by
        GroupByStatement groupBy = stmnt.getGroupByStatement();
        if (groupBy != null) {
            // GROUP BY expressions can hold scalar subqueries, so each one is searched like a
            // select-list expression.
            for (Object col : groupBy.getGroupByItemList()) {
                if (col instanceof SelectColumn) {
                    processSubqueriesInExprVec(((SelectColumn) col).getColumnExpression(), depth);
                }
            }
        }

        // order by
        OrderByStatement orderBy = stmnt.getOrderByStatement();
        if (orderBy != null) {
            // ORDER BY expressions can hold scalar subqueries too; an item whose order specifier
            // is null is skipped.
            for (Object item : orderBy.getOrderItemList()) {
                if (item instanceof OrderItem) {
                    SelectColumn selectCol = ((OrderItem) item).getOrderSpecifier();
                    if (selectCol != null) {
                        processSubqueriesInExprVec(selectCol.getColumnExpression(), depth);
                    }
                }
            }
        }

        // from (nested subquery table names, join on subqueries, cross join trees)
        FromClause fromClause = stmnt.getFromClause();
        if (fromClause != null) {
            for (Object fromObj : fromClause.getFromItemList()) {
                if (fromObj instanceof FromTable) {
                    FromTable fromTable = (FromTable) fromObj;
                    Object tblName = fromTable.getTableName();
                    if (tblName instanceof SelectQueryStatement) {
                        // A FROM item whose name is a statement tree is processed at this depth.
                        processSelectQueryStatement((SelectQueryStatement) tblName, depth);
                    }
                    Vector joinExpr = fromTable.getJoinExpression();
                    if (joinExpr != null) {
                        for (Object joinItem : joinExpr) {
                            // Join conditions can contain IN and EXISTS subqueries and scalar
                            // subqueries, so they are searched the same way as WHERE items.
                            if (joinItem instanceof WhereItem) {
                                WhereItem whereItem = (WhereItem) joinItem;
                                if (whereItem.getRightWhereSubQuery() != null) {
                                    processSelectQueryStatement(whereItem.getRightWhereSubQuery(), depth);
                                }
                                if (whereItem.getLeftWhereExp() != null) {
                                    processSubqueriesInExprVec(whereItem.getLeftWhereExp().getColumnExpression(), depth);
                                }
                                if (whereItem.getRightWhereExp() != null) {
                                    processSubqueriesInExprVec(whereItem.getRightWhereExp().getColumnExpression(), depth);
                                }
                                if (whereItem.getRightWhereSubQueryExp() != null) {
                                    processSubqueriesInExprVec(whereItem.getRightWhereSubQueryExp().getColumnExpression(), depth);
                                }
                                if (whereItem.getWhereExpForLNNVL() != null) {
                                    processSubqueriesInWhereExpression(whereItem.getWhereExpForLNNVL(), depth);
                                }
                                if (whereItem.getCaseStatementForLNNVLFunc() != null) {
                                    processSubqueriesInCaseStatement(whereItem.getCaseStatementForLNNVLFunc(), depth);
                                }
                            } else if (joinItem instanceof WhereExpression) {
                                processSubqueriesInWhereExpression((WhereExpression) joinItem, depth);
                            }
                        }
                    }
                    processSubqueriesInWhereExpression(fromTable.getCrossJoinExpression(), depth);
                    if (fromTable.getCrossJoinSelectQuery() != null) {
                        // A cross-join target that is a full SELECT is processed as its own
                        // statement.
                        processSelectQueryStatement(fromTable.getCrossJoinSelectQuery(), depth);
                    }
                }
            }
        }
    }

    /**
     * Has the same shape as collectFromWhereExpression, but it processes each subquery it finds
     * instead of collecting names; nested groups recurse at the same depth.
     */
    private void processSubqueriesInWhereExpression(WhereExpression whereExpr, int depth) throws Exception {
        if (whereExpr == null) return;
        for (Object item : whereExpr.getWhereItems()) {
            if (item instanceof WhereItem) {
                WhereItem whereItem = (WhereItem) item;
                if (whereItem.getRightWhereSubQuery() != null) {
                    processSelectQueryStatement(whereItem.getRightWhereSubQuery(), depth);
                }
                if (whereItem.getLeftWhereExp() != null) {
                    processSubqueriesInExprVec(whereItem.getLeftWhereExp().getColumnExpression(), depth);
                }
                if (whereItem.getRightWhereExp() != null) {
                    processSubqueriesInExprVec(whereItem.getRightWhereExp().getColumnExpression(), depth);
                }
                if (whereItem.getRightWhereSubQueryExp() != null) {
                    processSubqueriesInExprVec(whereItem.getRightWhereSubQueryExp().getColumnExpression(), depth);
                }
                if (whereItem.getWhereExpForLNNVL() != null) {
                    processSubqueriesInWhereExpression(whereItem.getWhereExpForLNNVL(), depth);
                }
                if (whereItem.getCaseStatementForLNNVLFunc() != null) {
                    processSubqueriesInCaseStatement(whereItem.getCaseStatementForLNNVLFunc(), depth);
                }
            } else if (item instanceof WhereExpression) {
                processSubqueriesInWhereExpression((WhereExpression) item, depth);
            }
        }
    }

    /**
     * A subquery appearing directly as an expression item is processed. Function arguments, window
     * clauses, CASE parts and column wrappers are searched for subqueries deeper inside.
     */
    private void processSubqueriesInExprVec(Vector exprVec, int depth) throws Exception {
        if (exprVec == null) return;
        for (Object item : exprVec) {
            if (item instanceof SelectQueryStatement) {
                processSelectQueryStatement((SelectQueryStatement) item, depth);
            } else if (item instanceof FunctionCalls) {
                FunctionCalls functionCall = (FunctionCalls) item;
                processSubqueriesInExprVec(functionCall.getFunctionArguments(), depth);
                processSubqueriesInOverClause(functionCall, depth);
            } else if (item instanceof CaseStatement) {
                processSubqueriesInCaseStatement((CaseStatement) item, depth);
            } else if (item instanceof SelectColumn) {
                processSubqueriesInExprVec(((SelectColumn) item).getColumnExpression(), depth);
            } else if (item instanceof WhereColumn) {
                processSubqueriesInExprVec(((WhereColumn) item).getColumnExpression(), depth);
            }
        }
    }

    /**
     * Searches the PARTITION BY and ORDER BY parts of a window function for subqueries.
     */
    private void processSubqueriesInOverClause(FunctionCalls functionCall, int depth) throws Exception {
        QueryPartitionClause qpc = functionCall.getPartitionByClause();
        if (qpc != null) {
            for (Object col : qpc.getSelectColumnList()) {
                if (col instanceof SelectColumn) {
                    processSubqueriesInExprVec(((SelectColumn) col).getColumnExpression(), depth);
                }
            }
        }
        OrderByStatement overOrderBy = functionCall.getOrderBy();
        if (overOrderBy != null) {
            for (Object item : overOrderBy.getOrderItemList()) {
                if (item instanceof OrderItem) {
                    SelectColumn selectCol = ((OrderItem) item).getOrderSpecifier();
                    if (selectCol != null) {
                        processSubqueriesInExprVec(selectCol.getColumnExpression(), depth);
                    }
                }
            }
        }
    }

    /**
     * Searches every expression position of a CASE, then processes an attached subquery if one is
     * present.
     */
    private void processSubqueriesInCaseStatement(CaseStatement caseStmt, int depth) throws Exception {
        if (caseStmt == null) return;
        processSubqueriesInWhereExpression(caseStmt.getCaseCondition(), depth);
        for (Object w : caseStmt.getWhenClauseList()) {
            if (w instanceof WhenStatement) {
                WhenStatement whenStmt = (WhenStatement) w;
                processSubqueriesInWhereExpression(whenStmt.getWhenCondition(), depth);
                if (whenStmt.getThenStatement() != null) {
                    processSubqueriesInExprVec(whenStmt.getThenStatement().getColumnExpression(), depth);
                }
            }
        }
        if (caseStmt.getElseStatement() != null) {
            processSubqueriesInExprVec(caseStmt.getElseStatement().getColumnExpression(), depth);
        }
        if (caseStmt.getSubQuery() != null) {
            processSelectQueryStatement(caseStmt.getSubQuery(), depth);
        }
    }
    
    /**
     * Appends a pair of range items for one table to whereExpr, which the caller is building. The
     * BIGINT key column from getColumnName is the column that gets compared.
     */
    private void createNewWhereExpression(String tableName, String aliasName, WhereExpression whereExpr) throws Exception {
        String columnName = getColumnName(tableName);
        if (columnName == null) {
            // No BIGINT primary key found: add no predicate and drop the pending operator.
            LOGGER.log(Level.WARNING, "Org-scope not injected for table {0}: no BIGINT primary key found.", tableName);
            whereExpr.removeOperator();
        }
        else if (MSPUtil.isMSPEnabled && isSegregatedTable(tableName))
        {
            // Both bounds are inclusive. With alias a and column ID, this yields "a.ID >= lo and
            // a.ID <= hi" with the tokens in place of lo and hi; after scopeQuery it reads, for
            // example, "a.ID >= 1000 and a.ID <= 1999".
            whereExpr.addWhereItem(createNewWhereItem(aliasName, columnName, SCOPE_START_PLACEHOLDER, ">="));
            whereExpr.addOperator("and");
            whereExpr.addWhereItem(createNewWhereItem(aliasName, columnName, SCOPE_END_PLACEHOLDER, "<="));
        }
    }
    
    /**
     * Returns true only when the segregation flag is on, the table is in the segregation map, and
     * it has a BIGINT primary-key column. A table unknown to the metadata makes getColumnName
     * throw ERR_UNKNOWN_TABLE rather than return false.
     */
    private boolean isSegmentable(String tableName) throws Exception {
    	boolean isSegmentable = false;
        // The segregation lookup ignores letter case, like the restricted-table check, which
        // compares lowercased names.
        if (MSPUtil.isMSPEnabled && isSegregatedTable(tableName)) {
        	String columnName = getColumnName(tableName);
            // Same as createNewWhereExpression: only segment when a BIGINT primary key is found.
            if(columnName != null) {
            	isSegmentable = true;
            }
        }
        return isSegmentable;
    }

    private boolean isSegregatedTable(String tableName) {
        // Scans the map's keys linearly and compares them with the table name ignoring case, so
        // "T1" and "t1" both match a key "T1". String.valueOf allows the keys to be of any type.
        for (Object key : MSPUtil.getInstance().getSegregatedTableNameVsId().keySet()) {
            if (tableName.equalsIgnoreCase(String.valueOf(key))) {
                return true;
            }
        }
        return false;
    }

    public String getColumnName(String tableName) throws Exception
    {
        // An unknown table raises ERR_UNKNOWN_TABLE, which every catch block passes through as a
        // specific error.
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(MetaDataUtil.getDefinedTableName(tableName));
        if (tableDefinition == null) {
            LOGGER.fine("Unable to get the TableDefinition for "+tableName);
            throw new Exception(ERR_UNKNOWN_TABLE);
        }

        PrimaryKeyDefinition pkd=tableDefinition.getPrimaryKey();
        // Primary-key columns are checked in key order, and the first one whose type is BIGINT is
        // returned. For a composite key (NAME, ID) where only ID is BIGINT, the result is ID.
        for(Iterator cit=pkd.getColumnList().iterator();cit.hasNext();)
        {
            String columnName=(String)cit.next();
            ColumnDefinition columnDefinition=tableDefinition.getColumnDefinitionByName(columnName);
            // The type string must match "BIGINT" exactly. When no key column matches, the method
            // returns null and the table gets no predicate.
            if(columnDefinition.getDataType().equals("BIGINT")) {
                return columnName;
            }
        }

        return null;
    }
    //creates the WhereItem object
    private WhereItem createNewWhereItem(String aliasName, String colName, Object colValue, String operator) {
        // Builds a single comparison "alias.col op value". The left side is a TableColumn
        // qualified by the alias, so the predicate refers to the right table when several are
        // joined. colValue is placed as given; the String tokens render as written.
        WhereItem condition = new WhereItem();
        WhereColumn leftWhereExp = new WhereColumn();
        WhereColumn rightWhereExp = new WhereColumn();
        Vector columnExpressionForLeftWhereExp = new Vector();
        Vector columnExpressionForRightWhereExp = new Vector();
        TableColumn columnForLHS = new TableColumn();
        columnForLHS.setTableName(aliasName);
        columnForLHS.setColumnName(colName);
        
        columnExpressionForLeftWhereExp.add(columnForLHS);
        columnExpressionForRightWhereExp.add(colValue);
        leftWhereExp.setColumnExpression(columnExpressionForLeftWhereExp);
        rightWhereExp.setColumnExpression((Vector) columnExpressionForRightWhereExp.clone());
        condition.setLeftWhereExp(leftWhereExp);
        condition.setRightWhereExp(rightWhereExp);
        condition.setOperator(operator);
        return condition;
    }
    
    //gets the org ids range
    public static Map getCriteriaScope() throws Exception{
        // Looks up the current org id's range and returns it under the keys sas_start_id and
        // sas_end_id. Element 0 of the range is the lower bound and element 1 the upper bound. The
        // range map must hold an entry for this org id; otherwise idRange is null and indexing it
        // throws.
        Map scopeMap = new HashMap();
        Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
        HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
        Long[] idRange = orgIdRangeMap.get(orgId);
        scopeMap.put("sas_start_id",idRange[0]);
        scopeMap.put("sas_end_id",idRange[1]);
        
        return scopeMap;
    }
    
    //replaces the orgIds
    public static String scopeQuery(String query) throws Exception {
        // String.replace swaps every literal occurrence of each token. The start token always
        // becomes the lower bound and the end token the upper bound, matching the >= and <= items
        // built in createNewWhereExpression.
        Map scopeMap = getCriteriaScope();
        query = query.replace(SCOPE_START_PLACEHOLDER, scopeMap.get("sas_start_id").toString());
        query = query.replace(SCOPE_END_PLACEHOLDER, scopeMap.get("sas_end_id").toString());
        return query;
    }
}
