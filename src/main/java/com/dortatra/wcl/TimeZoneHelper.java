package com.dortatra.wcl;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates as the engine and its servers write them.
 */
public final class TimeZoneHelper {
    /**
     * yyyy-MM-dd, then optionally Thh:mm[:ss[.fraction]] and a zone (Z, +hh, +hhmm or +hh:mm); a
     * time without a zone is UTC.
     */
    private static final Pattern ISO8601 = Pattern.compile(
            "(\\d{4})-(\\d{2})-(\\d{2})"
                    + "(?:[Tt ](\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?"
                    + "([Zz]|[+-]\\d{2}(?::?\\d{2})?)?)?");

    private TimeZoneHelper() {
    }

    /**
     * @param date a date in ISO 8601, for example "2020-03-01T10:15:30.250+01:00"
     * @return the date in milliseconds since the epoch
     * @throws IllegalArgumentException when the text is not such a date
     */
    public static long fromISO8601(String date) {
        Matcher matcher = date == null ? null : ISO8601.matcher(date.trim());
        if (matcher == null || !matcher.matches()) {
            throw new IllegalArgumentException("not an ISO 8601 date: " + date);
        }
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.setLenient(false);
        calendar.set(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) - 1,
                Integer.parseInt(matcher.group(3)),
                number(matcher.group(4)), number(matcher.group(5)), number(matcher.group(6)));
        String fraction = matcher.group(7);
        if (fraction != null) {
            // Milliseconds: the first three digits of the fraction.
            String millis = (fraction + "00").substring(0, 3);
            calendar.set(Calendar.MILLISECOND, Integer.parseInt(millis));
        }
        long time;
        try {
            time = calendar.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("not an ISO 8601 date: " + date, e);
        }
        String zone = matcher.group(8);
        if (zone != null && zone.length() > 1) {
            int sign = zone.charAt(0) == '-' ? -1 : 1;
            String digits = zone.substring(1).replace(":", "");
            int hours = Integer.parseInt(digits.substring(0, 2));
            int minutes = digits.length() >= 4 ? Integer.parseInt(digits.substring(2, 4)) : 0;
            time -= sign * (hours * 3600000L + minutes * 60000L);
        }
        return time;
    }

    private static int number(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }
}
