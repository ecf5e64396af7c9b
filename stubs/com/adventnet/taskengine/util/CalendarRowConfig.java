// Stand-in for the framework scheduler's Calendar row editor: reads and writes the type, time and days of a Calendar row.
package com.adventnet.taskengine.util;

import com.adventnet.persistence.Row;

public class CalendarRowConfig {
    public enum ScheduleType { DAILY, WEEKLY, MONTHLY }

    /** A time of day. */
    public static class Time1 {
        private final int hours;
        private final int minutes;
        private final int seconds;

        public Time1(int hours, int minutes, int seconds) {
            this.hours = hours;
            this.minutes = minutes;
            this.seconds = seconds;
        }

        public int hours() {
            return hours;
        }

        public int minutes() {
            return minutes;
        }

        public int seconds() {
            return seconds;
        }
    }

    private ScheduleType scheduleType;
    private Time1 executionTime;
    private int skipFrequency;
    private int[] daysOfWeek = new int[0];
    private int[] dates = new int[0];

    public CalendarRowConfig(Row calendarRow) {
        String freq = String.valueOf(calendarRow.get("REPEAT_FREQUENCY")).trim().toUpperCase();
        scheduleType = "WEEKLY".equals(freq) ? ScheduleType.WEEKLY : "MONTHLY".equals(freq) ? ScheduleType.MONTHLY : ScheduleType.DAILY;
        long tod = ScheduleUtil.number(calendarRow.get("TIME_OF_DAY"), 0) * ScheduleUtil.unitMillis((String) calendarRow.get("UNIT_OF_TIME")) / 1000;
        executionTime = new Time1((int) (tod / 3600), (int) (tod % 3600 / 60), (int) (tod % 60));
        skipFrequency = (int) ScheduleUtil.number(calendarRow.get("SKIP_FREQUENCY"), 0);
        int dow = (int) ScheduleUtil.number(calendarRow.get("DAY_OF_WEEK"), -1);
        daysOfWeek = dow > 0 ? new int[] {dow} : new int[0];
        int dom = (int) ScheduleUtil.number(calendarRow.get("DATE_OF_MONTH"), -1);
        dates = dom > 0 ? new int[] {dom} : new int[0];
    }

    public ScheduleType getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(ScheduleType scheduleType) {
        this.scheduleType = scheduleType;
    }

    public Time1 getExecutionTime() {
        return executionTime;
    }

    public void setExecutionTime(int hours, int minutes, int seconds) {
        executionTime = new Time1(hours, minutes, seconds);
    }

    public int getSkipFrequency() {
        return skipFrequency;
    }

    public void setSkipFrequency(int skipFrequency) {
        this.skipFrequency = skipFrequency;
    }

    public int[] getDaysOfWeek() {
        return daysOfWeek;
    }

    /** The Calendar table holds one day of the week; the first is kept. */
    public void setDaysOfWeek(int[] daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public int[] getDates() {
        return dates;
    }

    /** The Calendar table holds one date of the month; the first is kept. */
    public void setDates(int[] dates) {
        this.dates = dates;
    }

    /** A new Calendar row of the same table with these settings; the caller sets SCHEDULE_ID. */
    public Row toCalendarRow() {
        Row row = new Row("Calendar");
        row.set("REPEAT_FREQUENCY", scheduleType.name());
        row.set("TIME_OF_DAY", Long.valueOf(executionTime.hours() * 3600L + executionTime.minutes() * 60L + executionTime.seconds()));
        row.set("UNIT_OF_TIME", "seconds");
        row.set("SKIP_FREQUENCY", Integer.valueOf(scheduleType == ScheduleType.DAILY ? skipFrequency : 0));
        row.set("DAY_OF_WEEK", Integer.valueOf(scheduleType == ScheduleType.WEEKLY && daysOfWeek.length > 0 ? daysOfWeek[0] : -1));
        row.set("DATE_OF_MONTH", Integer.valueOf(scheduleType == ScheduleType.MONTHLY && dates.length > 0 ? dates[0] : -1));
        row.set("MONTH_OF_YEAR", Integer.valueOf(-1));
        row.set("YEAR_OF_DECADE", Integer.valueOf(-1));
        return row;
    }
}
