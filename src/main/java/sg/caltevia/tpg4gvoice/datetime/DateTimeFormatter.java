/*
 * Lazily builds one shared DateTimeFormatterImpl on the first getInstance call, using
 * double-checked locking on the class.
 */
package sg.caltevia.tpg4gvoice.datetime;

import androidx.annotation.Keep;

import unnamed.DateFormatter;
import unnamed.DateTimeFormatterImpl;

/**
 * Holds the lazily created date formatter of the app (DateTimeFormatterImpl).
 */
@Keep
public class DateTimeFormatter {

    /**
     * Volatile, so a thread that sees a non-null value also sees the fully built formatter.
     */
    public static volatile DateFormatter instance;

    @Keep
    public static DateFormatter getInstance() {
        if (instance == null) {
            synchronized (DateTimeFormatter.class) {
                // Checked again under the lock, because another thread may have set the instance
                // while this one waited.
                if (instance == null) {
                    instance = new DateTimeFormatterImpl();
                }
            }
        }
        return instance;
    }
}
