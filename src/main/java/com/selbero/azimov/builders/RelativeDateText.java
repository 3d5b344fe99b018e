package com.selbero.azimov.builders;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Texts that tell how long ago a time was ("just now", "5 minutes ago", "1 day ago"), and from two
 * of the largest unit on the time in a date format.
 */
public final class RelativeDateText {

    private RelativeDateText() {
    }

    /** Units of the relative text, smallest first. */
    public enum Unit {
        MINUTES(TimeUnit.MINUTES, "minute"),
        HOURS(TimeUnit.HOURS, "hour"),
        DAYS(TimeUnit.DAYS, "day");

        final TimeUnit timeUnit;
        final String name;

        Unit(TimeUnit timeUnit, String name) {
            this.timeUnit = timeUnit;
            this.name = name;
        }
    }

    /** Builds the text of a last-sync time: setTime, then format(now). */
    public static class RelativeSyncDateFormatter {
        private SimpleDateFormat dateFormat = new SimpleDateFormat();
        private Unit maxUnit = Unit.DAYS;
        private long time;

        public RelativeSyncDateFormatter setDateFormat(SimpleDateFormat dateFormat) {
            this.dateFormat = dateFormat;
            return this;
        }

        public RelativeSyncDateFormatter setMaxUnit(Unit maxUnit) {
            this.maxUnit = maxUnit;
            return this;
        }

        public RelativeSyncDateFormatter setTime(long time) {
            this.time = time;
            return this;
        }

        public RelativeSyncDateFormatter build() {
            return this;
        }

        /** The time relative to now in the largest whole unit; from two of the largest unit on, the date. */
        public String format(long now) {
            long elapsed = Math.max(0, now - time);
            if (elapsed >= 2 * maxUnit.timeUnit.toMillis(1)) {
                return dateFormat.format(new Date(time));
            }
            if (elapsed < TimeUnit.MINUTES.toMillis(1)) {
                return "just now";
            }
            Unit unit = Unit.MINUTES;
            for (Unit u : Unit.values()) {
                if (u.ordinal() <= maxUnit.ordinal() && elapsed >= u.timeUnit.toMillis(1)) {
                    unit = u;
                }
            }
            long count = unit.timeUnit.convert(elapsed, TimeUnit.MILLISECONDS);
            return count + " " + unit.name + (count == 1 ? "" : "s") + " ago";
        }
    }
}
