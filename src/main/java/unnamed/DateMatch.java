package unnamed;

import androidx.annotation.NonNull;

/**
 * A date found in a text (kind 32), which the user can add to the calendar.
 */
public final class DateMatch extends UrlSpan {
    public final long timeMillis;
    /** No hour was given: the calendar event lasts the whole day. */
    public final boolean allDay;

    public DateMatch(@NonNull String text, int start, int end, long timeMillis, boolean allDay) {
        super(text, start, end, 32);
        this.timeMillis = timeMillis;
        this.allDay = allDay;
    }
}
