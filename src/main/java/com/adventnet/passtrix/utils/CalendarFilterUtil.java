package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;

import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility helpers for working with calendar-date filters
 * ({@code calendarStartDate} / {@code calendarEndDate} parameters).
 *
 * <p>This class centralises (a) input validation and (b) conversion to a
 * database {@link Criteria}.
 *
 * <p>Supported value formats:
 * <ul>
 *   <li>Epoch milliseconds</li>
 *   <li>{@code YYYY-MM-DD} date string</li>
 * </ul>
 * Start date is snapped to {@code 00:00:00.000} and end date to
 * {@code 23:59:59.999} of the resolved day.
 *
 * <p>Reversed ranges and ranges exceeding the maximum window (default
 * {@value #DEFAULT_MAX_RANGE_DAYS} days) are rejected.
 */
public final class CalendarFilterUtil {

    private static final Logger LOGGER = Logger.getLogger(CalendarFilterUtil.class.getName());

    /** Default maximum span (in days) accepted by the calendar filter. */
    public static final int DEFAULT_MAX_RANGE_DAYS = 366;

    /** System property used to override the maximum range (in days). */
    public static final String MAX_RANGE_DAYS_PROPERTY = "pam360.calendarFilter.maxRangeDays";

    private CalendarFilterUtil() {
        // utility
    }

    /**
     * Parses the given epoch-millis or {@code YYYY-MM-DD} strings and builds
     * a {@link Criteria} on the supplied column: a range when both bounds are
     * given, otherwise a one-sided comparison.
     *
     * <p>Validation rules:
     * <ul>
     *   <li>Both values may be supplied or either may be {@code null} or empty
     *       (in which case the missing side is open-ended).</li>
     *   <li>Each supplied value must parse as epoch milliseconds or as a
     *       {@code YYYY-MM-DD} string.</li>
     *   <li>If both values are present, {@code start <= end} must hold.</li>
     *   <li>The span must not exceed the configured maximum
     *       (see {@link #DEFAULT_MAX_RANGE_DAYS} /
     *       {@link #MAX_RANGE_DAYS_PROPERTY}).</li>
     * </ul>
     *
     * @param dateColumn database column to filter on
     * @param calendarStartDate epoch-millis string or {@code YYYY-MM-DD} start of range; may be {@code null}
     * @param calendarEndDate epoch-millis string or {@code YYYY-MM-DD} end of range; may be {@code null}
     * @return {@link Criteria} for the date range,
     *         or {@code null} when both inputs are absent / empty
     * @throws CalendarFilterException if either value is malformed, or the range is reversed or exceeds the max window
     */
    public static Criteria buildDateRangeCriteria(final Column dateColumn, final String calendarStartDate,
            final String calendarEndDate) {
        // This check fails before the dates are looked at, even when both dates are absent.
        Objects.requireNonNull(dateColumn, "dateColumn");

        // An empty string counts as absent, but whitespace counts as present and then fails
        // parsing.
        final boolean hasStart = calendarStartDate != null && !calendarStartDate.isEmpty();
        final boolean hasEnd = calendarEndDate != null && !calendarEndDate.isEmpty();
        if (!hasStart && !hasEnd) {
            return null;
        }

        // The start is parsed first, so when both are bad the start value is the one reported.
        final Long startMs = hasStart ? parseDateBound("calendarStartDate", calendarStartDate, false) : null;
        final Long endMs = hasEnd ? parseDateBound("calendarEndDate", calendarEndDate, true) : null;

        if (startMs != null && endMs != null) {
            // Equal bounds are allowed. With both bounds snapped, a single day spans 86,399,999
            // ms.
            if (startMs > endMs) {
                throw new CalendarFilterException(
                        "calendarStartDate (" + startMs + ") must be <= calendarEndDate (" + endMs + ")");
            }
            final long maxRangeMillis = getMaxRangeMillis();
            // A limit of -1 turns this check off. At 366 days the limit is 31,622,400,000 ms, so
            // day 1 through day 366 passes and a 367-day span fails.
            if (maxRangeMillis > 0 && (endMs - startMs) > maxRangeMillis) {
                throw new CalendarFilterException("Calendar filter range exceeds the maximum allowed window of "
                        + TimeUnit.MILLISECONDS.toDays(maxRangeMillis) + " day(s)");
            }
            return new Criteria(dateColumn,
                    new java.sql.Timestamp[] { new java.sql.Timestamp(startMs), new java.sql.Timestamp(endMs) },
                    14);
        }
        // With only one bound, no span limit applies.
        if (startMs != null) {
            return new Criteria(dateColumn, new java.sql.Timestamp(startMs), 4);
        }
        return new Criteria(dateColumn, new java.sql.Timestamp(endMs), 6);
    }

    /**
     * Convenience overload: builds a {@link Column} from the supplied table and
     * column names and delegates to
     * {@link #buildDateRangeCriteria(Column, String, String)}.
     *
     * @param tableName table part of the column
     * @param columnName column name
     * @param calendarStartDate epoch-millis or {@code YYYY-MM-DD} string; may be {@code null}
     * @param calendarEndDate epoch-millis or {@code YYYY-MM-DD} string; may be {@code null}
     * @return {@link Criteria} or {@code null} when both inputs are absent
     */
    public static Criteria buildDateRangeCriteria(final String tableName, final String columnName,
            final String calendarStartDate, final String calendarEndDate) {
        return buildDateRangeCriteria(Column.getColumn(tableName, columnName),
                calendarStartDate, calendarEndDate);
    }

    /**
     * Parses a single date bound supplied as epoch milliseconds (preferred) or
     * {@code YYYY-MM-DD}. The time is snapped to the start (default) or end
     * (when {@code endOfDay} is {@code true}) of the resolved day.
     */
    private static Long parseDateBound(final String paramName, final String rawValue, final boolean endOfDay) {
        try {
            // Epoch is tried first, so a digits-only value such as 20240101 is read as
            // milliseconds, not as a date.
            final long epochMs = Long.parseLong(rawValue.trim());
            // New formatters are made on every call because SimpleDateFormat is not thread-safe.
            // Both formatters use the default time zone, so days are local server days.
            final java.text.SimpleDateFormat dateSdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
            final java.text.SimpleDateFormat fullSdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

            // Worked example: any epoch value within day D, from local midnight to 23:59:59.999,
            // resolves to day D.
            long adjustedMs = epochMs;

            String dateStr = dateSdf.format(new java.util.Date(adjustedMs));
            String suffix = endOfDay ? " 23:59:59.999" : " 00:00:00.000";
            return fullSdf.parse(dateStr + suffix).getTime();
        } catch (NumberFormatException | java.text.ParseException nfe) {
            try {
                String dateTime = rawValue.trim() + (endOfDay ? " 23:59:59.999" : " 00:00:00.000");
                // Parsing is lenient by default, so an out-of-range month or day rolls over into
                // the next period and is not rejected.
                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                sdf.setTimeZone(TimeZone.getDefault());
                return sdf.parse(dateTime).getTime();
            } catch (java.text.ParseException pe) {
                // Sanitise raw input before surfacing it to logs / exception
                // messages so a malicious value cannot inject control
                // characters (e.g. \n / \r) into log files or responses.
                final String safe = sanitiseForLog(rawValue);
                LOGGER.log(Level.WARNING, "Invalid calendar date param {0}={1}",
                        new Object[] { paramName, safe });
                throw new CalendarFilterException(
                        "Invalid value for " + paramName + ": '" + safe + "' is not a valid epoch-millis"
                                + " or YYYY-MM-DD date");
            }
        }
    }

    /**
     * Cached maximum allowed range in milliseconds. Refreshed via
     * {@link #reloadMaxRangeMillis()}.
     */
    private static final AtomicLong CACHED_MAX_RANGE_MILLIS = new AtomicLong(computeMaxRangeMillis());

    /** Refreshes the cached max-range value after a system-property change. */
    public static void reloadMaxRangeMillis() {
        CACHED_MAX_RANGE_MILLIS.set(computeMaxRangeMillis());
    }

    private static long computeMaxRangeMillis() {
        final String prop = System.getProperty(MAX_RANGE_DAYS_PROPERTY);
        int days = DEFAULT_MAX_RANGE_DAYS;
        if (prop != null && !prop.isEmpty()) {
            try {
                days = Integer.parseInt(prop.trim());
            } catch (NumberFormatException nfe) {
                LOGGER.log(Level.WARNING, "Invalid {0}={1}; falling back to default {2} days",
                        new Object[] { MAX_RANGE_DAYS_PROPERTY, sanitiseForLog(prop), DEFAULT_MAX_RANGE_DAYS });
            }
        }
        // Zero or a negative number of days turns into -1, which turns off the span check. Any
        // positive int fits in a long number of milliseconds.
        return days <= 0 ? -1L : TimeUnit.DAYS.toMillis(days);
    }

    private static long getMaxRangeMillis() {
        return CACHED_MAX_RANGE_MILLIS.get();
    }

    /**
     * Replaces ASCII control characters (newline, carriage return, tab, DEL, etc.)
     * with '_' and caps the length at 64 characters so untrusted request parameters
     * can be safely concatenated into log messages and exception strings without
     * enabling log/header injection.
     */
    static String sanitiseForLog(final String value) {
        if (value == null) {
            return "null";
        }
        // Output is at most 67 characters: 64 kept plus "...". Characters other than below 0x20
        // and 0x7F, non-ASCII included, pass through unchanged, so "a\nb" becomes "a_b".
        final String trimmed = value.length() > 64 ? value.substring(0, 64) + "..." : value;
        final StringBuilder stringBuilder = new StringBuilder(trimmed.length());
        for (int i = 0; i < trimmed.length(); i++) {
            final char ch = trimmed.charAt(i);
            stringBuilder.append(ch < 0x20 || ch == 0x7F ? '_' : ch);
        }
        return stringBuilder.toString();
    }
}
