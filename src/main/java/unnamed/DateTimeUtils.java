package unnamed;

import android.content.Context;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.datetime.DateTimeFormatter;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Date/Time Utility class with useful methods to format date/time.
 */
@SuppressWarnings("deprecation")
public final class DateTimeUtils {

    /**
     * SimpleDateFormat instance
     */
    public static volatile SimpleDateFormat dateFormat;

    /**
     * Format a duration into a string Hour (if needed) Minutes and Seconds, this uses the long duration
     * format defined in {@link #formatDurationWithOptions(int, boolean)}
     *
     * @param totalSeconds Duration, in seconds, for format
     * @return A string with the "hh mm ss" format
     */
    @NonNull
    public static String formatDuration(int totalSeconds) {
        // This is the long format, and the hours part appears only when hours is above zero.
        return formatDurationWithOptions(totalSeconds, false);
    }

    /**
     * Format a duration into a string Hour (if needed) Minutes and Seconds, this uses a duration format defined
     * with parameter shortDuration. The Short format shows hours and minutes when there are hours, otherwise
     * minutes and seconds.
     *
     * @param totalSeconds  Duration, in seconds, for format
     * @param shortDuration True if formated string should be short.
     * @return A string with the "hh mm ss" format
     */
    @NonNull
    public static String formatDurationWithOptions(final int totalSeconds, boolean shortDuration) {
        // "00" pads minutes and seconds to two digits, so 5 becomes "05". Hours go through
        // String.valueOf and are never padded.
        final NumberFormat formatter = new DecimalFormat("00");

        // Integer division splits the total. For example, 3725 s gives 1 h, 2 min and 5 s, and 59
        // s gives 0 h, 0 min and 59 s.
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        // The short format drops seconds once there is at least one hour, so 3725 s uses only "1"
        // and "02". Below one hour it uses minutes and seconds.
        if (shortDuration) {
            if (hours > 0) {
                boolean debugMode = WmcApplication.debugMode;
                // Strings resolve through the COMLib application context, not a caller's context,
                // so they follow the app-level locale.
                return COMLibApp.getContext().getString(
                        R.string.general_duration_time_short_hours_unit, String.valueOf(hours),
                        formatter.format(minutes));
            } else {
                boolean debugMode = WmcApplication.debugMode;
                return COMLibApp.getContext().getString(
                        R.string.general_duration_time_short_minutes_unit, formatter.format(minutes),
                        formatter.format(seconds));
            }
        }

        if (hours > 0) {
            boolean debugMode = WmcApplication.debugMode;
            return COMLibApp.getContext().getString(
                    R.string.general_duration_time_hours_minutes_seconds, String.valueOf(hours),
                    formatter.format(minutes), formatter.format(seconds));
        } else {
            boolean debugMode = WmcApplication.debugMode;
            return COMLibApp.getContext().getString(
                    R.string.general_duration_minutes_seconds, formatter.format(minutes),
                    formatter.format(seconds));
        }
    }

    /**
     * Return any date formated with the short date format
     *
     * @param date Date to format
     * @return The formated date string according to the provided date
     * @see DateTimeFormatterImpl#formatDatetime(Date, int, boolean)
     */
    @NonNull
    public static String formatDateShort(@NonNull Date date) {
        // The first attribute formats dates in the current year and the second formats dates in
        // any other year.
        return formatDateWithAttrs(date, 2130969716,
                2130969715);
    }

    /**
     * Format any date with provided format attributes.
     *
     * @param date          Date to format
     * @param sameYearRes   Attribute R resource used to format the date if the date has the same year as today
     * @param otherYearRes  Attribute R resource used to format the date if the date does not have the same year as today
     * @return The formated date string according to the provided date and attributes
     */
    @NonNull
    public static String formatDateWithAttrs(@NonNull Date date, @AttrRes int sameYearRes,
                                             @AttrRes int otherYearRes) {
        // need dependency for date formatting
        final DateFormatter dateFormat = DateTimeFormatter.getInstance();

        // The current year comes from the start of today in the default time zone of
        // Calendar.getInstance(). A date in any other calendar year uses otherYearRes.
        Calendar today = Calendar.getInstance();
        today.setTime(AppUtils.getStartOfToday());
        boolean sameYear;
        int thisYear = today.get(Calendar.YEAR);
        Calendar calendarTime = Calendar.getInstance();
        calendarTime.setTime(date);
        int timeDateYear = calendarTime.get(Calendar.YEAR);
        sameYear = timeDateYear == thisYear;
        // get date format
        int dateFormatAttr = (sameYear) ? sameYearRes : otherYearRes;
        // The cast assumes DateTimeFormatter.getInstance() returns a DateTimeFormatterImpl. Any other
        // type throws ClassCastException.
        return ((DateTimeFormatterImpl) dateFormat).formatDatetime(date, dateFormatAttr, false);
    }

    /**
     * Return any given date formated with the time format
     *
     * @param date Date to format
     * @return Formated time string
     * @see DateTimeFormatterImpl#formatDatetime(Date, int, boolean)
     */
    @NonNull
    public static String formatTimeOfDay(@NonNull Date date) {
        // Same cast assumption as formatDateWithAttrs, but with a single time attribute and true
        // as the last argument.
        return ((DateTimeFormatterImpl) DateTimeFormatter.getInstance()).formatDatetime(date, 2130969717,
                true);
    }

    /**
     * Returns a string with the date label/value to show beside a message: for today only the time,
     * for yesterday the yesterday label and the time, otherwise the short date and the time.
     *
     * @param context A valid context used to get string labels.
     * @param date    Date to generate the label
     * @return A String with the label value according to provided date/time
     */
    @NonNull
    public static String formatDateLabel(@NonNull Context context, @NonNull Date date) {
        final String appendString = formatTimeOfDay(date);

        // Here 0 means today and -1 means yesterday. Every other value, future days included,
        // falls through to the short date.
        int daysBetweenAbsolute = AppUtils.daysBetween(date, AppUtils.getStartOfToday());
        String dateStringToUse;

        switch (daysBetweenAbsolute) {
            case -1: //date is yesterday
                dateStringToUse = context.getString(R.string.chat_message_list_item_time_header_yesterday);
                break;

            case 0: //date is today
                // For today the time is returned alone, without the append format.
                return appendString;

            default: // otherwise - use full date
                dateStringToUse = formatDateShort(date);
                break;
        }

        //let's append to time
        return context.getString(R.string.chat_message_list_item_time_text_append, dateStringToUse,
                appendString);
    }

    /**
     * Returns the correspondant day/date to the given time, according to the same rules of
     * {@link #formatDateLabel(Context, Date)} but showing only the hour for the today date
     *
     * @param context A valid context used to get string labels.
     * @param date    Date to generate the label
     * @return A String with the label value according to the provided date/time
     */
    @NonNull
    public static String formatDayLabel(@NonNull Context context, @NonNull Date date) {
        // These are the same day rules as formatDateLabel, but each branch returns a single part
        // instead of a date plus time.
        int daysBetweenAbsolute = AppUtils.daysBetween(date, AppUtils.getStartOfToday());

        switch (daysBetweenAbsolute) {
            case -1: // date is yesterday
                return context.getString(R.string.chat_message_list_item_time_header_yesterday);

            case 0: // date is today
                return formatTimeOfDay(date);

            default: // otherwise - use full date
                return formatDateShort(date);
        }
    }
}
