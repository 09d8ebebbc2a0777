/*
 * Room type converters that turn a Date into epoch milliseconds and back, passing null through
 * unchanged both ways.
 */
package unnamed;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateConverter {
    @TypeConverter
    public static Long toMillis(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static Date toDate(Long millis) {
        return millis == null ? null : new Date(millis);
    }
}
