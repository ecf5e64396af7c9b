// Stand-in for the SQL parser library's parser: parses one SELECT query (joins, subqueries, CASE, functions, set operations) into the statement tree and rejects what it does not know.
package com.adventnet.swissqlapi.sql.parser;

import com.adventnet.swissqlapi.sql.functions.FunctionCalls;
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

import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * The tree is rendered back to SQL by toString, so comments are dropped. Anything the parser does not
 * know (WITH, INTO, FOR UPDATE, USING, LATERAL, parameters, dollar quoting, backslashes in quotes,
 * operators outside the list below) is a ParseException rather than text passed through.
 */
public class ALLSQL {

    private static final Set<String> RESERVED = new HashSet<String>(Arrays.asList(
            "SELECT", "FROM", "WHERE", "GROUP", "BY", "HAVING", "ORDER", "LIMIT", "OFFSET", "UNION", "INTERSECT",
            "EXCEPT", "MINUS", "JOIN", "INNER", "LEFT", "RIGHT", "FULL", "OUTER", "CROSS", "NATURAL", "ON", "USING",
            "AS", "AND", "OR", "NOT", "IS", "NULL", "IN", "BETWEEN", "LIKE", "ILIKE", "EXISTS", "CASE", "WHEN", "THEN",
            "ELSE", "END", "DISTINCT", "ALL", "ASC", "DESC", "WITH", "OVER", "PARTITION", "ESCAPE", "TRUE", "FALSE",
            "INTO", "LATERAL", "WINDOW", "FETCH", "FOR", "NULLS"));
    private static final Set<String> COMPARISONS = new HashSet<String>(Arrays.asList("=", "<>", "!=", "<", ">", "<=", ">="));
    private static final Set<String> ARITHMETIC = new HashSet<String>(Arrays.asList("+", "-", "*", "/", "%", "||"));
    private static final Set<String> TYPED_LITERALS = new HashSet<String>(Arrays.asList("DATE", "TIME", "TIMESTAMP", "INTERVAL"));
    private static final Set<String> TYPE_WORDS = new HashSet<String>(Arrays.asList("PRECISION", "VARYING", "WITH", "WITHOUT", "TIME", "ZONE"));

    private enum Kind { WORD, QUOTED, NUMBER, STRING, SYMBOL, END }

    private static class Token {
        final Kind kind;
        final String text;
        final int offset;

        Token(Kind kind, String text, int offset) {
            this.kind = kind;
            this.text = text;
            this.offset = offset;
        }
    }

    private final String sql;
    private List<Token> tokens;
    private int pos;

    public ALLSQL(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        for (int n; (n = reader.read(buffer)) > 0;) {
            text.append(buffer, 0, n);
        }
        sql = text.toString();
    }

    /** A SELECT gives a SelectQueryStatement; another statement kind gives a statement that is not one. */
    public SwisSQLStatement CompilationUnit() throws ParseException {
        tokens = tokenize(sql);
        pos = 0;
        Token first = peek();
        // This stub does not parse a statement that begins with any word other than SELECT or
        // WITH: it returns the trimmed query text wrapped as a statement. The library's parser
        // builds typed statement objects for kinds such as INSERT, UPDATE and DELETE.
        if (first.kind == Kind.WORD && !isWord(first, "SELECT") && !isWord(first, "WITH")) {
            final String text = sql.trim();
            return new SwisSQLStatement() {
                public String toString() {
                    return text;
                }
            };
        }
        if (isWord(first, "WITH")) {
            throw error("WITH queries are not supported");
        }
        SelectQueryStatement query = parseQuery();
        if (isSymbol(peek(), ";")) {
            pos++;
        }
        if (peek().kind != Kind.END) {
            throw error("Unexpected " + peek().text);
        }
        return query;
    }

    // ---- tokens ----

    private static List<Token> tokenize(String sql) throws ParseException {
        List<Token> list = new ArrayList<Token>();
        int i = 0;
        int n = sql.length();
        while (i < n) {
            char c = sql.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                while (i < n && sql.charAt(i) != '\n') {
                    i++;
                }
            } else if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
                int end = sql.indexOf("*/", i + 2);
                if (end < 0) {
                    throw new ParseException("Unterminated comment", i);
                }
                i = end + 2;
            } else if (c == '\'' || c == '"' || c == '`') {
                int start = i++;
                while (true) {
                    if (i >= n) {
                        throw new ParseException("Unterminated quote", start);
                    }
                    char q = sql.charAt(i);
                    if (q == '\\') {
                        throw new ParseException("Backslash inside quotes is not supported", i);
                    }
                    if (q == c) {
                        if (i + 1 < n && sql.charAt(i + 1) == c) {
                            i += 2;
                            continue;
                        }
                        i++;
                        break;
                    }
                    i++;
                }
                list.add(new Token(c == '\'' ? Kind.STRING : Kind.QUOTED, sql.substring(start, i), start));
            } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(sql.charAt(i + 1)))) {
                int start = i;
                while (i < n && Character.isDigit(sql.charAt(i))) {
                    i++;
                }
                if (i < n && sql.charAt(i) == '.') {
                    i++;
                    while (i < n && Character.isDigit(sql.charAt(i))) {
                        i++;
                    }
                }
                if (i < n && (sql.charAt(i) == 'e' || sql.charAt(i) == 'E')) {
                    int mark = i++;
                    if (i < n && (sql.charAt(i) == '+' || sql.charAt(i) == '-')) {
                        i++;
                    }
                    if (i < n && Character.isDigit(sql.charAt(i))) {
                        while (i < n && Character.isDigit(sql.charAt(i))) {
                            i++;
                        }
                    } else {
                        i = mark;
                    }
                }
                if (i < n && (Character.isLetter(sql.charAt(i)) || sql.charAt(i) == '_')) {
                    throw new ParseException("Malformed number", start);
                }
                list.add(new Token(Kind.NUMBER, sql.substring(start, i), start));
            } else if (Character.isLetter(c) || c == '_') {
                int start = i;
                while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_')) {
                    i++;
                }
                list.add(new Token(Kind.WORD, sql.substring(start, i), start));
            } else {
                String two = i + 1 < n ? sql.substring(i, i + 2) : "";
                if (two.equals("<>") || two.equals("!=") || two.equals("<=") || two.equals(">=") || two.equals("||")
                        || two.equals("::")) {
                    list.add(new Token(Kind.SYMBOL, two, i));
                    i += 2;
                } else if ("(),.*+-/%=<>;".indexOf(c) >= 0) {
                    list.add(new Token(Kind.SYMBOL, String.valueOf(c), i));
                    i++;
                } else {
                    throw new ParseException("Unsupported character '" + c + "'", i);
                }
            }
        }
        list.add(new Token(Kind.END, "end of query", n));
        return list;
    }

    private Token peek() {
        return tokens.get(pos);
    }

    private Token peek(int ahead) {
        return tokens.get(Math.min(pos + ahead, tokens.size() - 1));
    }

    private static boolean isWord(Token token, String word) {
        return token.kind == Kind.WORD && token.text.equalsIgnoreCase(word);
    }

    private static boolean isSymbol(Token token, String symbol) {
        return token.kind == Kind.SYMBOL && token.text.equals(symbol);
    }

    private boolean acceptWord(String word) {
        if (isWord(peek(), word)) {
            pos++;
            return true;
        }
        return false;
    }

    private boolean acceptSymbol(String symbol) {
        if (isSymbol(peek(), symbol)) {
            pos++;
            return true;
        }
        return false;
    }

    private void expectWord(String word) throws ParseException {
        if (!acceptWord(word)) {
            throw error("Expected " + word + " but found " + peek().text);
        }
    }

    private void expectSymbol(String symbol) throws ParseException {
        if (!acceptSymbol(symbol)) {
            throw error("Expected " + symbol + " but found " + peek().text);
        }
    }

    /**
     * This stub throws java.text.ParseException, whose offset is a character position in the query
     * text. The library's JavaCC-built parser throws its own ParseException from its parser
     * package, which carries the offending token instead.
     */
    private ParseException error(String message) {
        return new ParseException(message, peek().offset);
    }

    /** An unquoted word that is not reserved, or a quoted identifier. */
    private boolean isName(Token token) {
        return token.kind == Kind.QUOTED || (token.kind == Kind.WORD && !RESERVED.contains(token.text.toUpperCase()));
    }

    private String expectName() throws ParseException {
        if (!isName(peek())) {
            throw error("Expected a name but found " + peek().text);
        }
        return tokens.get(pos++).text;
    }

    private boolean isSelectStart(int ahead) {
        return isWord(peek(ahead), "SELECT");
    }

    // ---- query ----

    private SelectQueryStatement parseQuery() throws ParseException {
        SelectQueryStatement query = new SelectQueryStatement();
        expectWord("SELECT");
        SelectStatement select = new SelectStatement();
        if (acceptWord("DISTINCT")) {
            select.setSelectQualifier("DISTINCT");
        } else if (acceptWord("ALL")) {
            select.setSelectQualifier("ALL");
        }
        do {
            select.getSelectItemList().add(parseSelectItem());
        } while (acceptSymbol(","));
        query.setSelectStatement(select);

        if (acceptWord("FROM")) {
            query.setFromClause(parseFrom());
        }
        if (acceptWord("WHERE")) {
            query.setWhereExpression(parseCondition());
        }
        if (acceptWord("GROUP")) {
            expectWord("BY");
            GroupByStatement groupBy = new GroupByStatement();
            do {
                groupBy.getGroupByItemList().add(new SelectColumn(parseExpression()));
            } while (acceptSymbol(","));
            query.setGroupByStatement(groupBy);
        }
        if (acceptWord("HAVING")) {
            HavingStatement having = new HavingStatement();
            having.getHavingItems().add(parseCondition());
            query.setHavingStatement(having);
        }
        String setOperator = parseSetOperator();
        if (setOperator != null) {
            query.setSetOperatorClause(new SetOperatorClause(setOperator, parseQuery()));
            return query;
        }
        if (acceptWord("ORDER")) {
            expectWord("BY");
            query.setOrderByStatement(parseOrderItems());
        }
        query.setLimitClause(parseLimit());
        return query;
    }

    private String parseSetOperator() throws ParseException {
        for (String word : new String[] {"UNION", "INTERSECT", "EXCEPT", "MINUS"}) {
            if (acceptWord(word)) {
                if (acceptWord("ALL")) {
                    return word + " ALL";
                }
                acceptWord("DISTINCT");
                return word;
            }
        }
        return null;
    }

    private String parseLimit() throws ParseException {
        StringBuilder limit = new StringBuilder();
        if (acceptWord("LIMIT")) {
            limit.append("LIMIT ").append(expectNumber());
            if (acceptSymbol(",")) {
                limit.append(", ").append(expectNumber());
            }
        }
        if (acceptWord("OFFSET")) {
            limit.append(limit.length() > 0 ? " " : "").append("OFFSET ").append(expectNumber());
        }
        return limit.length() == 0 ? null : limit.toString();
    }

    private String expectNumber() throws ParseException {
        if (peek().kind != Kind.NUMBER) {
            throw error("Expected a number but found " + peek().text);
        }
        return tokens.get(pos++).text;
    }

    private SelectColumn parseSelectItem() throws ParseException {
        if (acceptSymbol("*")) {
            Vector parts = new Vector();
            parts.add("*");
            return new SelectColumn(parts);
        }
        SelectColumn column = new SelectColumn(parseExpression());
        if (acceptWord("AS")) {
            column.setAliasName(expectAlias());
        } else if (isName(peek())) {
            column.setAliasName(expectName());
        }
        return column;
    }

    private String expectAlias() throws ParseException {
        if (peek().kind == Kind.STRING) {
            return tokens.get(pos++).text;
        }
        return expectName();
    }

    private OrderByStatement parseOrderItems() throws ParseException {
        OrderByStatement orderBy = new OrderByStatement();
        do {
            SelectColumn expression = new SelectColumn(parseExpression());
            StringBuilder order = new StringBuilder();
            if (acceptWord("ASC")) {
                order.append("ASC");
            } else if (acceptWord("DESC")) {
                order.append("DESC");
            }
            if (acceptWord("NULLS")) {
                String placement = acceptWord("FIRST") ? "FIRST" : null;
                if (placement == null) {
                    expectWord("LAST");
                    placement = "LAST";
                }
                order.append(order.length() > 0 ? " " : "").append("NULLS ").append(placement);
            }
            orderBy.getOrderItemList().add(new OrderItem(expression, order.length() == 0 ? null : order.toString()));
        } while (acceptSymbol(","));
        return orderBy;
    }

    // ---- FROM ----

    private FromClause parseFrom() throws ParseException {
        FromClause from = new FromClause();
        from.getFromItemList().add(parseTableReference(null));
        while (true) {
            if (acceptSymbol(",")) {
                from.getFromItemList().add(parseTableReference(null));
                continue;
            }
            String join = parseJoinKind();
            if (join == null) {
                break;
            }
            FromTable table = parseTableReference(join);
            if (!"CROSS JOIN".equals(join)) {
                expectWord("ON");
                Vector on = new Vector();
                on.add(parseCondition());
                table.setJoinExpression(on);
            }
            from.getFromItemList().add(table);
        }
        return from;
    }

    private String parseJoinKind() throws ParseException {
        if (acceptWord("JOIN")) {
            return "JOIN";
        }
        String kind = null;
        if (acceptWord("INNER")) {
            kind = "INNER JOIN";
        } else if (acceptWord("LEFT")) {
            kind = "LEFT JOIN";
        } else if (acceptWord("RIGHT")) {
            kind = "RIGHT JOIN";
        } else if (acceptWord("FULL")) {
            kind = "FULL JOIN";
        } else if (acceptWord("CROSS")) {
            kind = "CROSS JOIN";
        }
        if (kind == null) {
            return null;
        }
        if (!kind.startsWith("INNER") && !kind.startsWith("CROSS")) {
            acceptWord("OUTER");
        }
        expectWord("JOIN");
        return kind;
    }

    private FromTable parseTableReference(String join) throws ParseException {
        FromTable table = new FromTable();
        table.setJoinClause(join);
        if (isSymbol(peek(), "(")) {
            if (!isSelectStart(1)) {
                throw error("Only a subquery may stand in parentheses in FROM");
            }
            pos++;
            table.setTableName(parseQuery());
            expectSymbol(")");
        } else {
            StringBuilder name = new StringBuilder(expectName());
            while (acceptSymbol(".")) {
                name.append('.').append(expectName());
            }
            table.setTableName(name.toString());
        }
        if (acceptWord("AS")) {
            table.setAliasName(expectName());
        } else if (isName(peek())) {
            table.setAliasName(expectName());
        }
        return table;
    }

    // ---- conditions ----

    private WhereExpression parseCondition() throws ParseException {
        WhereExpression condition = new WhereExpression();
        while (true) {
            Object term = parseConditionTerm();
            if (term instanceof WhereItem) {
                condition.addWhereItem((WhereItem) term);
            } else {
                condition.addWhereExpression((WhereExpression) term);
            }
            if (acceptWord("AND")) {
                condition.addOperator("AND");
            } else if (acceptWord("OR")) {
                condition.addOperator("OR");
            } else {
                return condition;
            }
        }
    }

    private Object parseConditionTerm() throws ParseException {
        if (acceptWord("NOT")) {
            Object term = parseConditionTerm();
            WhereExpression negated = new WhereExpression();
            if (term instanceof WhereItem) {
                negated.addOpenBrace("NOT (");
                negated.addWhereItem((WhereItem) term);
                negated.setCloseBrace(")");
            } else {
                negated.addOpenBrace("NOT ");
                negated.addWhereExpression((WhereExpression) term);
            }
            return negated;
        }
        if (acceptWord("EXISTS")) {
            expectSymbol("(");
            WhereItem exists = new WhereItem();
            exists.setOperator("EXISTS");
            exists.setRightWhereSubQuery(parseQuery());
            expectSymbol(")");
            return exists;
        }
        if (isSymbol(peek(), "(") && !isSelectStart(1)) {
            int mark = pos;
            try {
                pos++;
                WhereExpression inner = parseCondition();
                expectSymbol(")");
                Token next = peek();
                boolean continuesAsExpression = next.kind == Kind.SYMBOL
                        && (COMPARISONS.contains(next.text) || ARITHMETIC.contains(next.text) || next.text.equals("::"))
                        || isWord(next, "IS") || isWord(next, "IN") || isWord(next, "BETWEEN") || isWord(next, "LIKE")
                        || isWord(next, "ILIKE") || (isWord(next, "NOT") && !isWord(peek(1), "EXISTS"));
                if (!continuesAsExpression) {
                    WhereExpression group = new WhereExpression();
                    group.addOpenBrace("(");
                    group.addWhereExpression(inner);
                    group.setCloseBrace(")");
                    return group;
                }
            } catch (ParseException e) {
                // not a parenthesized condition: read it as an expression below
            }
            pos = mark;
        }
        return parsePredicate();
    }

    private WhereItem parsePredicate() throws ParseException {
        WhereItem item = new WhereItem();
        item.setLeftWhereExp(new WhereColumn(parseExpression()));
        Token next = peek();
        if (next.kind == Kind.SYMBOL && COMPARISONS.contains(next.text)) {
            pos++;
            item.setOperator(next.text);
            if (isSymbol(peek(), "(") && isSelectStart(1)) {
                pos++;
                item.setRightWhereSubQuery(parseQuery());
                expectSymbol(")");
            } else {
                if (isWord(peek(), "ANY") || isWord(peek(), "ALL") || isWord(peek(), "SOME")) {
                    throw error(peek().text + " comparisons are not supported");
                }
                item.setRightWhereExp(new WhereColumn(parseExpression()));
            }
            return item;
        }
        if (acceptWord("IS")) {
            boolean not = acceptWord("NOT");
            expectWord("NULL");
            item.setOperator(not ? "IS NOT NULL" : "IS NULL");
            return item;
        }
        boolean not = false;
        if (isWord(peek(), "NOT")) {
            pos++;
            not = true;
        }
        String prefix = not ? "NOT " : "";
        if (acceptWord("IN")) {
            item.setOperator(prefix + "IN");
            expectSymbol("(");
            if (isSelectStart(0)) {
                item.setRightWhereSubQuery(parseQuery());
                expectSymbol(")");
                return item;
            }
            Vector list = new Vector();
            list.add("(");
            do {
                if (list.size() > 1) {
                    list.add(",");
                }
                list.add(new SelectColumn(parseExpression()));
            } while (acceptSymbol(","));
            expectSymbol(")");
            list.add(")");
            item.setRightWhereExp(new WhereColumn(list));
            return item;
        }
        if (acceptWord("BETWEEN")) {
            item.setOperator(prefix + "BETWEEN");
            Vector range = new Vector(parseExpression());
            expectWord("AND");
            range.add("AND");
            range.addAll(parseExpression());
            item.setRightWhereExp(new WhereColumn(range));
            return item;
        }
        if (isWord(peek(), "LIKE") || isWord(peek(), "ILIKE")) {
            item.setOperator(prefix + tokens.get(pos++).text.toUpperCase());
            Vector pattern = new Vector(parseExpression());
            if (acceptWord("ESCAPE")) {
                if (peek().kind != Kind.STRING) {
                    throw error("Expected a string after ESCAPE");
                }
                pattern.add("ESCAPE");
                pattern.add(tokens.get(pos++).text);
            }
            item.setRightWhereExp(new WhereColumn(pattern));
            return item;
        }
        if (not) {
            throw error("Expected IN, BETWEEN or LIKE after NOT");
        }
        return item;
    }

    // ---- expressions ----

    private Vector parseExpression() throws ParseException {
        Vector parts = new Vector();
        parseUnary(parts);
        while (peek().kind == Kind.SYMBOL && ARITHMETIC.contains(peek().text)) {
            parts.add(tokens.get(pos++).text);
            parseUnary(parts);
        }
        return parts;
    }

    private void parseUnary(Vector parts) throws ParseException {
        if (isSymbol(peek(), "-") || isSymbol(peek(), "+")) {
            parts.add(tokens.get(pos++).text);
            parseUnary(parts);
            return;
        }
        parsePrimary(parts);
        while (acceptSymbol("::")) {
            parts.add("::");
            parts.add(parseTypeName());
        }
    }

    private void parsePrimary(Vector parts) throws ParseException {
        Token token = peek();
        if (token.kind == Kind.NUMBER || token.kind == Kind.STRING) {
            pos++;
            parts.add(token.text);
            return;
        }
        if (isSymbol(token, "(")) {
            pos++;
            if (isSelectStart(0)) {
                parts.add(parseQuery());
            } else {
                parts.add("(");
                parts.addAll(parseExpression());
                parts.add(")");
            }
            expectSymbol(")");
            return;
        }
        if (isWord(token, "CASE")) {
            pos++;
            parts.add(parseCase());
            return;
        }
        if (isWord(token, "NULL") || isWord(token, "TRUE") || isWord(token, "FALSE")) {
            pos++;
            parts.add(token.text.toUpperCase());
            return;
        }
        if (token.kind == Kind.WORD && TYPED_LITERALS.contains(token.text.toUpperCase()) && peek(1).kind == Kind.STRING) {
            pos += 2;
            parts.add(token.text.toUpperCase());
            parts.add(peek(-1).text);
            return;
        }
        if (token.kind == Kind.WORD && isSymbol(peek(1), "(")) {
            pos++;
            parts.add(parseFunction(token.text));
            return;
        }
        if (!isName(token)) {
            throw error("Unexpected " + token.text);
        }
        List<String> names = new ArrayList<String>();
        names.add(expectName());
        while (acceptSymbol(".")) {
            if (acceptSymbol("*")) {
                names.add("*");
                break;
            }
            names.add(expectName());
        }
        if (isSymbol(peek(), "(") && !"*".equals(names.get(names.size() - 1))) {
            parts.add(parseFunction(String.join(".", names)));
            return;
        }
        TableColumn column = new TableColumn();
        column.setColumnName(names.get(names.size() - 1));
        if (names.size() > 1) {
            column.setTableName(String.join(".", names.subList(0, names.size() - 1)));
        }
        parts.add(column);
    }

    private FunctionCalls parseFunction(String name) throws ParseException {
        FunctionCalls function = new FunctionCalls(name);
        expectSymbol("(");
        if (acceptSymbol("*")) {
            Vector star = new Vector();
            star.add("*");
            function.getFunctionArguments().add(new SelectColumn(star));
        } else if (!isSymbol(peek(), ")")) {
            if (acceptWord("DISTINCT")) {
                function.setArgumentQualifier("DISTINCT");
            } else if (acceptWord("ALL")) {
                function.setArgumentQualifier("ALL");
            }
            do {
                Vector argument = parseExpression();
                while (true) {
                    if (acceptWord("AS")) {
                        argument.add("AS");
                        argument.add(parseTypeName());
                    } else if (acceptWord("FROM")) {
                        argument.add("FROM");
                        argument.addAll(parseExpression());
                    } else if (acceptWord("FOR")) {
                        argument.add("FOR");
                        argument.addAll(parseExpression());
                    } else {
                        break;
                    }
                }
                function.getFunctionArguments().add(new SelectColumn(argument));
            } while (acceptSymbol(","));
        }
        expectSymbol(")");
        if (acceptWord("OVER")) {
            function.setOver(true);
            expectSymbol("(");
            if (acceptWord("PARTITION")) {
                expectWord("BY");
                QueryPartitionClause partition = new QueryPartitionClause();
                do {
                    partition.getSelectColumnList().add(new SelectColumn(parseExpression()));
                } while (acceptSymbol(","));
                function.setPartitionByClause(partition);
            }
            if (acceptWord("ORDER")) {
                expectWord("BY");
                function.setOrderBy(parseOrderItems());
            }
            expectSymbol(")");
        }
        return function;
    }

    private String parseTypeName() throws ParseException {
        if (peek().kind != Kind.WORD && peek().kind != Kind.QUOTED) {
            throw error("Expected a type name but found " + peek().text);
        }
        StringBuilder type = new StringBuilder(tokens.get(pos++).text);
        while (peek().kind == Kind.WORD && TYPE_WORDS.contains(peek().text.toUpperCase())) {
            type.append(' ').append(tokens.get(pos++).text);
        }
        if (acceptSymbol("(")) {
            type.append('(').append(expectNumber());
            if (acceptSymbol(",")) {
                type.append(',').append(expectNumber());
            }
            expectSymbol(")");
            type.append(')');
        }
        return type.toString();
    }

    private CaseStatement parseCase() throws ParseException {
        CaseStatement caseStatement = new CaseStatement();
        if (!isWord(peek(), "WHEN")) {
            caseStatement.setCaseCondition(parseCondition());
        }
        while (acceptWord("WHEN")) {
            WhereExpression when = parseCondition();
            expectWord("THEN");
            caseStatement.getWhenClauseList().add(new WhenStatement(when, new SelectColumn(parseExpression())));
        }
        if (caseStatement.getWhenClauseList().isEmpty()) {
            throw error("CASE without WHEN");
        }
        if (acceptWord("ELSE")) {
            caseStatement.setElseStatement(new SelectColumn(parseExpression()));
        }
        expectWord("END");
        return caseStatement;
    }
}
