// Stand-in for the framework's data-access error (a failed read or write).
package com.adventnet.persistence;

public class DataAccessException extends PersistenceException {
    public DataAccessException() { }
    public DataAccessException(String message) { super(message); }
    public DataAccessException(String message, Throwable cause) { super(message, cause); }
    public DataAccessException(Throwable cause) { super(cause); }
}
