/*
 * Turns advanced-search request parameters into an SQL condition fragment. A SEARCH_ALL value
 * becomes one free-text criterion from PMPUtils, with a separate variant for MSSQL. Without it,
 * numbered condition/operator/value rows are folded together by CriteriaGroup, and each row's
 * column is resolved to a database expression by getTableName. A non-empty result is prefixed with
 * " AND ". getTableName gives fixed columns an upper-cased expression and maps custom columns to
 * positional names C1–C24 or A1–A24, double-quoted for PostgreSQL.
 */
package com.adventnet.passtrix;

import javax.servlet.http.HttpServletRequest;

public class AdvanceSearch
{
    /**
     * Returns an empty string when COUNT is absent, so nothing further is read in that case.
     */
    public static String getSearchResult(HttpServletRequest request) throws Exception
    {
        if(request.getParameter("COUNT") == null)
        {
            return "";
        }
        // A non-numeric COUNT makes the Long constructor throw NumberFormatException, which
        // propagates to the caller; the loop below compares the int index against this value after
        // unboxing.
        Long j = new Long(request.getParameter("COUNT"));
        // Rows are joined with "and" unless ANDOR is exactly "or"; any other value, including a
        // different case, keeps "and".
        String logic = "and";
        String temp = request.getParameter("ANDOR");
        if ((temp != null) && (temp.equals("or")))
        {
            logic = "or";
        }
        String searchAll = request.getParameter("SEARCH_ALL");
        int i = 1;
        String criteriaQuery = "";
        // A present SEARCH_ALL parameter takes precedence, and the numbered rows are then ignored
        // entirely.
        if (searchAll != null)
        {
            if (PersistenceHandler.isMSSQL == true)
            {
                criteriaQuery = PMPUtils.getSQLSearchCriteria(searchAll);
            }
            else
            {
                criteriaQuery = PMPUtils.getSearchCriteria(searchAll);
            }
        }
        else
        {
            // Rows are numbered from 1 to COUNT inclusive, so COUNT=3 reads condition_1 through
            // condition_3, and a COUNT of 0 or less reads none.
            for (i = 1; i <= j; i++)
            {
                String condition = request.getParameter("condition_" + i);
                String operator = request.getParameter("operator_" + i);
                // The raw operator is replaced by whatever PMPUtils.isValidOperatorValue returns,
                // and only that result is used in the criterion.
                operator = PMPUtils.isValidOperatorValue(operator);
                String value = request.getParameter("value_" + i);
                // Every row up to COUNT must carry condition_i, because it is upper-cased before
                // any check. Rows whose condition is CHOOSE in any case, or that have no value,
                // add nothing.
                if (("CHOOSE".equals(condition.toUpperCase())) || (value == null))
                {
                    //This is intentionally left blank
                }
                else
                {
                    // The accumulated criteria string is passed in and returned extended, so each
                    // included row is joined to the earlier rows with the chosen logic word.
                    criteriaQuery = CriteriaGroup.constructCriteriaGroupCriteria(criteriaQuery, logic, operator, condition, getTableName(condition), value, true);
                }
            }
        }
        // The prefix is added only to non-blank criteria, so an empty search returns an empty
        // string rather than a dangling AND.
        if (!criteriaQuery.trim().equals(""))
        {
            criteriaQuery = " AND " + criteriaQuery;
        }
        return criteriaQuery;
    }
    /**
     * Maps a search condition to the SQL expression to compare against, or to whatever
     * PasswordViewHandler supplies when no mapping applies.
     */
    public static String getTableName(String condition)
    {
        String RColumnName = PasswordViewHandler.getRealColumnName(condition);
        String tableName = "";
        int count;
        if (RColumnName.equals("RESOURCENAME"))
        {
            // Fixed columns are wrapped in upper() for case-insensitive matching. Name and login
            // are also cast to char except on PostgreSQL, which instead gets a double-quoted
            // identifier.
            tableName = "upper(cast(PTRX_RNAME as char))";
            if(PersistenceHandler.isPGSQL){
            	tableName  = "upper(\"PTRX_RNAME\")";
            }
        }
        else if (RColumnName.equals("RESOURCEDESC"))
        {
            tableName = "upper(PTRX_DESC)";
            if(PersistenceHandler.isPGSQL){
            	tableName = "upper(\"PTRX_DESC\")";
            }
        }
        else if (RColumnName.equals("IPADDRESS"))
        {
            tableName = "upper(PTRX_DNSN)";
            if(PersistenceHandler.isPGSQL){
            	tableName = "upper(\"PTRX_DNSN\")";
            }
        }
        else if (RColumnName.equals("LOGINNAME"))
        {
            tableName = "upper(cast(PTRX_LNAME as char))";
            if(PersistenceHandler.isPGSQL){
            	tableName = "upper(\"PTRX_LNAME\")";
            }
        }
        else if (RColumnName.equals("OPERATINGSYSTEM"))
        {
            tableName = "upper(PTRX_OSTYPE)";
            if(PersistenceHandler.isPGSQL){
            	tableName = "upper(\"PTRX_OSTYPE\")";
            }
        }
        else if (RColumnName.equals("DEPARTMENT"))
        {
            tableName = "upper(PTRX_DEPT)";
            if(PersistenceHandler.isPGSQL){
            	tableName = "upper(\"PTRX_DEPT\")";
            }
        }
        else if (RColumnName.equals("LOCATION"))
        {
            tableName = "upper(PTRX_LOTN)";
            if(PersistenceHandler.isPGSQL){
            	tableName = "upper(\"PTRX_LOTN\")";
            }
        }
        else if (RColumnName.equals("DOMAINNAME"))
        {
            tableName = "upper(DOMAINNAME)";
            if(PersistenceHandler.isPGSQL){
            	tableName = "upper(\"DOMAINNAME\")";
            }
        }
        else if (RColumnName.equals("RESOURCEURL"))
        {
            tableName = "upper(PTRX_RURL)";
            if(PersistenceHandler.isPGSQL){
            	tableName = "upper(\"PTRX_RURL\")";
            }
        }
        else
        {
            // Custom columns start from PasswordViewHandler's table expression, and only its
            // resource or account forms are rewritten below.
            tableName = PasswordViewHandler.getTableName(condition);
            if ((tableName.equals("UPPER(Ptrx_Resource")) || (tableName.equals("(Ptrx_Resource")))
            {
                // The count keeps running across all five groups: CHAR1–9 map to 1–9, LONG1–4 to
                // 10–13, DATE1–4 to 14–17, SCHAR1–3 to 18–20 and FILE1–4 to 21–24. For example,
                // COLUMN_DATE2 reaches count 15 and becomes upper(C15).
                count = 1;
                for (int i = 1; i <= 9; i++)
                {
                    if (RColumnName.equals("COLUMN_CHAR" + i))
                    {
                        tableName = "upper(C" + count + ")";
                        if(PersistenceHandler.isPGSQL){
                        	tableName = "upper(\"C" + count + "\")";
                        }
                    }
                    count++;
                }
                for (int i = 1; i <= 4; i++)
                {
                    if (RColumnName.equals("COLUMN_LONG" + i))
                    {
                        // Long columns are only parenthesised, not upper-cased, unlike every other
                        // custom group.
                        tableName = "(C" + count + ")";
                        if(PersistenceHandler.isPGSQL){
                        	tableName = "(\"C" + count + "\")";
                        }
                    }
                    count++;
                }
                for (int i = 1; i <= 4; i++)
                {
                    if (RColumnName.equals("COLUMN_DATE" + i))
                    {
                    	tableName = "upper(C" + count + ")";
                    	if(PersistenceHandler.isPGSQL){
                    		tableName = "upper(\"C" + count + "\")";
                    	}
                    }
                    count++;
                }
                for (int i = 1; i <= 3; i++)
                {
                    if (RColumnName.equals("COLUMN_SCHAR" + i))
                    {
                        tableName = "upper(C" + count + ")";
                        if(PersistenceHandler.isPGSQL){
                        	tableName = "upper(\"C" + count + "\")";
                        }
                    }
                    count++;
                }
                for (int i = 1; i <= 4; i++)
                {
                    if (RColumnName.equals("COLUMN_FILE" + i))
                    {
                        tableName = "upper(C" + count + ")";
                        if(PersistenceHandler.isPGSQL){
                        	tableName = "upper(\"C" + count + "\")";
                        }
                    }
                    count++;
                }
            }
            // Account columns follow the same numbering with an A prefix, so COLUMN_SCHAR1 becomes
            // upper(A18). A resource rewrite above no longer matches these strings, so a name is
            // never mapped twice.
            if ((tableName.equals("UPPER(Ptrx_Account")) || (tableName.equals("(Ptrx_Account")))
            {
                count = 1;
                for (int i = 1; i <= 9; i++)
                {
                    if (RColumnName.equals("COLUMN_CHAR" + i))
                    {
                        tableName = "upper(A" + count + ")";
                        if(PersistenceHandler.isPGSQL){
                        	tableName = "upper(\"A" + count + "\")";
                        }
                    }
                    count++;
                }
                for (int i = 1; i <= 4; i++)
                {
                    if (RColumnName.equals("COLUMN_LONG" + i))
                    {
                        tableName = "(A" + count + ")";
                        if(PersistenceHandler.isPGSQL){
                        	tableName = "(\"A" + count + "\")";
                        }
                    }
                    count++;
                }
                for (int i = 1; i <= 4; i++)
                {
                    if (RColumnName.equals("COLUMN_DATE" + i))
                    {
                    	tableName = "upper(A" + count + ")";
                    	if(PersistenceHandler.isPGSQL){
                    		tableName = "upper(\"A" + count + "\")";
                    	}
                    }
                    count++;
                }
                for (int i = 1; i <= 3; i++)
                {
                    if (RColumnName.equals("COLUMN_SCHAR" + i))
                    {
                        tableName = "upper(A" + count + ")";
                        if(PersistenceHandler.isPGSQL){
                        	tableName = "upper(\"A" + count + "\")";
                        }
                    }
                    count++;
                }
                for (int i = 1; i <= 4; i++)
                {
                    if (RColumnName.equals("COLUMN_FILE" + i))
                    {
                        tableName = "upper(A" + count + ")";
                        if(PersistenceHandler.isPGSQL){
                        	tableName = "upper(\"A" + count + "\")";
                        }
                    }
                    count++;
                }
            }
        }
        // When no loop matched, the prefix string from PasswordViewHandler comes back unchanged.
        return tableName;
    }
}
