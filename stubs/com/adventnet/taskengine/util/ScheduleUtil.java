// Stand-in for the framework scheduler's time arithmetic: the next run time of a Periodic or Calendar schedule row.
package com.adventnet.taskengine.util;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

public class ScheduleUtil {

    /**
     * The next run (ms) of the schedule in scheduleDO (a Periodic or a Calendar row) after the given time; with
     * strictlyAfter false the given time itself counts. Null when the schedule has no run left.
     */
    public static Long calculateNextScheduleTime(DataObject scheduleDO, Long after, boolean strictlyAfter) throws Exception {
        long from = after == null ? System.currentTimeMillis() : after;
        if (scheduleDO.containsTable("Periodic")) {
            return nextPeriodic(scheduleDO.getFirstRow("Periodic"), from, strictlyAfter);
        }
        if (scheduleDO.containsTable("Calendar")) {
            return nextCalendar(scheduleDO.getFirstRow("Calendar"), from, strictlyAfter);
        }
        return null;
    }

    public static Long nextPeriodic(Row per, long after, boolean strictlyAfter) {
        Long start = millis(per.get("START_DATE"));
        Long end = millis(per.get("END_DATE"));
        long period = number(per.get("TIME_PERIOD"), 0) * unitMillis((String) per.get("UNIT_OF_TIME"));
        if (start == null) {
            start = after;
        }
        long next;
        if (after < start || (!strictlyAfter && after == start)) {
            next = start;
        } else if (period <= 0) {
            return null;
        } else {
            long k = (after - start) / period;
            next = start + k * period;
            if (next < after || (strictlyAfter && next == after)) {
                next += period;
            }
        }
        if (end != null && next > end) {
            return null;
        }
        return next;
    }

    public static Long nextCalendar(Row cal, long after, boolean strictlyAfter) {
        String freq = String.valueOf(cal.get("REPEAT_FREQUENCY")).trim().toLowerCase();
        long tod = number(cal.get("TIME_OF_DAY"), 0) * unitMillis((String) cal.get("UNIT_OF_TIME")) / 1000;
        LocalTime time = LocalTime.ofSecondOfDay(Math.floorMod(tod, 86400L));
        int skip = (int) Math.max(0, number(cal.get("SKIP_FREQUENCY"), 0));
        int dayOfWeek = (int) number(cal.get("DAY_OF_WEEK"), -1);
        int dateOfMonth = (int) number(cal.get("DATE_OF_MONTH"), -1);
        int month = (int) number(cal.get("MONTH_OF_YEAR"), -1);
        int year = (int) number(cal.get("YEAR_OF_DECADE"), -1);
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = Instant.ofEpochMilli(after).atZone(zone).toLocalDate();
        LocalDate anchor = null;
        if (year > 0 && month >= 0 && dateOfMonth > 0) {
            LocalDate first = LocalDate.of(year, month + 1, 1);
            anchor = first.withDayOfMonth(Math.min(dateOfMonth, first.lengthOfMonth()));
        }
        LocalDate day = anchor != null && anchor.isAfter(today) ? anchor : today.minusDays(1);
        for (int i = 0; i < 800; i++, day = day.plusDays(1)) {
            boolean matches;
            switch (freq) {
                case "daily":
                    matches = anchor == null || ((day.toEpochDay() - anchor.toEpochDay()) % (skip + 1) == 0 && !day.isBefore(anchor));
                    break;
                case "weekly":
                    // DAY_OF_WEEK counts as java.util.Calendar does: 1 is Sunday, 7 is Saturday
                    matches = dayOfWeek < 1 || day.getDayOfWeek() == DayOfWeek.SUNDAY.plus(dayOfWeek - 1);
                    break;
                case "monthly":
                    matches = day.getDayOfMonth() == Math.min(dateOfMonth, day.lengthOfMonth())
                            && (anchor == null || monthsBetween(anchor, day) % (skip + 1) == 0);
                    break;
                case "yearly":
                    matches = day.getMonthValue() == month + 1 && day.getDayOfMonth() == dateOfMonth;
                    break;
                default:
                    // a one-time calendar schedule: the anchor date only
                    matches = anchor != null && day.equals(anchor);
            }
            if (!matches) {
                continue;
            }
            long t = LocalDateTime.of(day, time).atZone(zone).toInstant().toEpochMilli();
            if (t > after || (!strictlyAfter && t == after)) {
                return t;
            }
        }
        return null;
    }

    private static long monthsBetween(LocalDate a, LocalDate b) {
        return Math.abs((b.getYear() - a.getYear()) * 12L + b.getMonthValue() - a.getMonthValue());
    }

    static long unitMillis(String unit) {
        String u = unit == null ? "seconds" : unit.trim().toLowerCase();
        if (u.startsWith("min")) {
            return 60_000L;
        }
        if (u.startsWith("hour")) {
            return 3_600_000L;
        }
        if (u.startsWith("day")) {
            return 86_400_000L;
        }
        if (u.startsWith("milli")) {
            return 1L;
        }
        return 1000L;
    }

    static long number(Object o, long dflt) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        if (o != null && !String.valueOf(o).trim().isEmpty()) {
            return Long.parseLong(String.valueOf(o).trim());
        }
        return dflt;
    }

    static Long millis(Object o) {
        if (o instanceof Date) {
            return ((Date) o).getTime();
        }
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        return null;
    }
}
