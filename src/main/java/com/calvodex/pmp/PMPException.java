package com.calvodex.pmp;

/**
 * <p>Title: PMPException</p>
 * <p>Description: This class is used to handle exceptions.</p>
 */
public class PMPException extends Exception {

    /**
     * Base type of PolicyException and ResourceException, so catching it covers both.
     */
    public PMPException() {
        super();
    }

    public PMPException(Exception ex) {
        super(ex);
    }

    public PMPException(String str) {
        super(str);
    }

    public PMPException(String str, Exception ex) {
        super(str, ex);
    }
}
