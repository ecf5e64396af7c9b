// Stand-in for the framework scheduler's task failure.
package com.adventnet.taskengine;

public class TaskExecutionException extends Exception {
    public TaskExecutionException() {
    }

    public TaskExecutionException(String message) {
        super(message);
    }

    public TaskExecutionException(String message, Throwable cause) {
        super(message, cause);
    }

    public TaskExecutionException(Throwable cause) {
        super(cause);
    }
}
