// Stand-in for the framework's error on a column value that names a dynamic value it cannot resolve.
package com.adventnet.persistence.xml;

public class DynamicValueHandlingException extends Exception {
    public DynamicValueHandlingException(String message) { super(message); }
}
