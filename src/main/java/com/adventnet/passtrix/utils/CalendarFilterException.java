package com.adventnet.passtrix.utils;

/**
 * Thrown by {@link CalendarFilterUtil} when a calendar-filter request fails
 * validation (malformed date param, reversed range, or range exceeding the
 * configured maximum window).
 */
public class CalendarFilterException extends IllegalArgumentException {

    private static final long serialVersionUID = 1L;

    /**
     * This is unchecked, so handlers that catch IllegalArgumentException also catch it.
     */
    public CalendarFilterException(final String message) {
        super(message);
    }

    public CalendarFilterException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
