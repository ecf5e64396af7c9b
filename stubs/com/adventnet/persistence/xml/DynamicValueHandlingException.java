// Stand-in for the framework's error of a dynamic value (a value that is resolved when a data file or JSON is read).
package com.adventnet.persistence.xml;

public class DynamicValueHandlingException extends Exception {
    public DynamicValueHandlingException(String message) { super(message); }
    public DynamicValueHandlingException(String message, Throwable cause) { super(message, cause); }
}
