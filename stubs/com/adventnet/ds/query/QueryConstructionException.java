// Stand-in for the framework's error when a query cannot be turned into SQL.
package com.adventnet.ds.query;

public class QueryConstructionException extends Exception {
    public QueryConstructionException(String message) { super(message); }
    public QueryConstructionException(String message, Throwable cause) { super(message, cause); }
}
